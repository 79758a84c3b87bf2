package com.dravitro.wallet.transactions.states;

import com.badlogic.gdx.ai.msg.Telegram;
import com.dravitro.utils.debug.Log;
import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.api.messages.responses.ResponseTransactionDetail;
import com.dravitro.wallet.domain.Transaction;
import com.dravitro.wallet.domain.enums.TransactionStatus;
import com.dravitro.wallet.interfaces.Callback;
import com.dravitro.wallet.transactions.TransactionFlow;
import com.dravitro.wallet.transactions.TransactionFlowState;
import com.dravitro.wallet.transactions.interfaces.StateHandler;
import com.dravitro.wallet.transactions.utils.TransactionError;

public class TransactionStatePreCheck implements StateHandler {

    private static final String LOG_TAG = "pre check";

    @Override
    public void update(TransactionFlow entity) {

    }

    @Override
    public void enter(final TransactionFlow entity) {

        if (entity.inputTransaction != null) {
            checkTransactionStatus(entity, entity.inputTransaction);
        } else {
            Sparkling18Core.coreManager.transactionCore.getTransactionDetail(entity.inputTransactionId, new Callback<ResponseTransactionDetail>() {
                @Override
                public void success(ResponseTransactionDetail response) {
                    Log.d("NEXI-WALLET-SDK-SLIM " + TransactionStatePreCheck.class.getSimpleName(), "getTransactionDetail SUCCESS");
                    entity.inputTransaction = new Transaction(response.getTransaction());
                    checkTransactionStatus(entity, entity.inputTransaction);
                }

                @Override
                public void failure(ErrorCode errorCode, String errorMessage) {
                    Log.d("NEXI-WALLET-SDK-SLIM " + TransactionStatePreCheck.class.getSimpleName(), "getTransactionDetail FAILURE");
                    entity.error = new TransactionError(errorCode, errorMessage);
                    entity.stateMachine.changeState(TransactionFlowState.ERROR);
                }
            });
        }
    }

    private void checkTransactionStatus(TransactionFlow entity, Transaction inputTransaction) {
        if (inputTransaction.getWebUrl() != null && !inputTransaction.getWebUrl().isEmpty()) {
            Log.d("NEXI-WALLET-SDK-SLIM " + TransactionStatePreCheck.class.getSimpleName(), "call ASK_3DS");
            entity.outputTransaction = inputTransaction;
            entity.stateMachine.changeState(TransactionFlowState.ASK_3DS);
        } else {
            TransactionStatus status = entity.inputTransaction.getStatus();
            switch (status) {
                case TO_BE_AUTHORIZED:
                    Log.d("NEXI-WALLET-SDK-SLIM " + TransactionStatePreCheck.class.getSimpleName(), "call ASK_PIN");
                    entity.stateMachine.changeState(TransactionFlowState.ASK_PIN);
                    break;
                case EXECUTED:
                    Log.d("NEXI-WALLET-SDK-SLIM " + TransactionStatePreCheck.class.getSimpleName(), "call SUCCESS");
                    entity.outputTransaction = inputTransaction;
                    entity.stateMachine.changeState(TransactionFlowState.SUCCESS);
                    break;
                case AUTHORIZED_PROCESSING:
                    Log.d("NEXI-WALLET-SDK-SLIM " + TransactionStatePreCheck.class.getSimpleName(), "call WAITING");
                    entity.outputTransaction = inputTransaction;
                    entity.stateMachine.changeState(TransactionFlowState.WAITING);
                    break;
                default:
                    Log.d("NEXI-WALLET-SDK-SLIM " + TransactionStatePreCheck.class.getSimpleName(), "call ERROR");
                    entity.error = new TransactionError(ErrorCode.GENERIC_ERROR, "Pagamento non autorizzato.");
                    entity.stateMachine.changeState(TransactionFlowState.ERROR);
                    break;
            }
        }
    }

    @Override
    public void exit(TransactionFlow entity) {
    }

    @Override
    public boolean onMessage(TransactionFlow entity, Telegram telegram) {
        return false;
    }
}
