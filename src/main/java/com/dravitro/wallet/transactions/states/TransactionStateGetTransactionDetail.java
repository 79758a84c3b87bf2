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

public class TransactionStateGetTransactionDetail implements StateHandler {

    @Override
    public void update(TransactionFlow entity) {

    }

    @Override
    public void enter(final TransactionFlow entity) {
        Log.d("NEXI-WALLET-SDK-SLIM " + TransactionStateGetTransactionDetail.class.getSimpleName(), "enter");

        long now = System.currentTimeMillis();

        // polling stops with a timeout after 60 seconds
        if (entity.startPollingTime == 0) {
            entity.startPollingTime = now;
        } else if (now - entity.startPollingTime > 60000L) {
            Log.d("NEXI-WALLET-SDK-SLIM " + TransactionStateGetTransactionDetail.class.getSimpleName(), "Error TIMEOUT_ERROR");
            entity.stateMachine.changeState(TransactionFlowState.TIMEOUT_ERROR);
            return;
        }

        Log.d("NEXI-WALLET-SDK-SLIM " + TransactionStateGetTransactionDetail.class.getSimpleName(), "call GetTransactionDetail");
        Sparkling18Core.coreManager.transactionCore.getTransactionDetail(entity.inputTransaction.getId(), new Callback<ResponseTransactionDetail>() {
            @Override
            public void success(ResponseTransactionDetail response) {
                manageSuccess(entity, response);
            }

            @Override
            public void failure(ErrorCode errorCode, String errorMessage) {
                Log.d("NEXI-WALLET-SDK-SLIM " + TransactionStateGetTransactionDetail.class.getSimpleName(), "call ERROR: " + errorCode + " - " + errorMessage);
                entity.error = new TransactionError(errorCode, errorMessage);
                entity.stateMachine.changeState(TransactionFlowState.ERROR);
            }
        });
    }

    private void manageSuccess(TransactionFlow entity, ResponseTransactionDetail response) {
        Transaction output = new Transaction(response.getTransaction(), response.getCreditCard());
        entity.outputTransaction = output;
        entity.outputTransaction.setOldAmount(entity.inputTransaction.getOldAmount());
        entity.outputTransaction.setNewAmount(entity.inputTransaction.getNewAmount());
        if (output.getWebUrl() != null && !output.getWebUrl().isEmpty()) {
            Log.d("NEXI-WALLET-SDK-SLIM " + TransactionStateGetTransactionDetail.class.getSimpleName(), "call ASK_3DS");
            entity.stateMachine.changeState(TransactionFlowState.ASK_3DS);
        } else {
            TransactionStatus status = entity.outputTransaction.getStatus();
            Log.d("NEXI-WALLET-SDK-SLIM " + TransactionStateGetTransactionDetail.class.getSimpleName(), "status " + status);
            switch (status) {
                case TO_BE_AUTHORIZED:
                case AUTHORIZED_PROCESSING:
                    Log.d("NEXI-WALLET-SDK-SLIM " + TransactionStateGetTransactionDetail.class.getSimpleName(), "call WAITING");
                    entity.stateMachine.changeState(TransactionFlowState.WAITING);
                    break;
                case EXECUTED:
                    Log.d("NEXI-WALLET-SDK-SLIM " + TransactionStateGetTransactionDetail.class.getSimpleName(), "call SUCCESS");
                    entity.stateMachine.changeState(TransactionFlowState.SUCCESS);
                    break;
                case REVERSED_INTERNATIONAL:
                case REVERSED_CUSTOMER:
                case WAITING_FOR_REVERSE:
                    Log.d("NEXI-WALLET-SDK-SLIM " + TransactionStateGetTransactionDetail.class.getSimpleName(), "call TRANSACTION REVERSED");
                    entity.stateMachine.changeState(TransactionFlowState.REVERSED);
                    break;
                default:
                    Log.d("NEXI-WALLET-SDK-SLIM " + TransactionStateGetTransactionDetail.class.getSimpleName(), "call ERROR: Pagamento non autorizzato.");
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
