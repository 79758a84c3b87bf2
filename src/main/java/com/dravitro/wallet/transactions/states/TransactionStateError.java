package com.dravitro.wallet.transactions.states;

import com.badlogic.gdx.ai.msg.Telegram;
import com.dravitro.utils.debug.Log;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.domain.enums.TransactionStatus;
import com.dravitro.wallet.transactions.TransactionFlow;
import com.dravitro.wallet.transactions.interfaces.StateHandler;
import com.dravitro.wallet.transactions.utils.TransactionError;

public class TransactionStateError implements StateHandler {

    @Override
    public void update(TransactionFlow entity) {
    }

    @Override
    public void enter(TransactionFlow entity) {
        if(entity.askedCv2) {
            entity.askedCv2 = false;
            entity.creditCard.setCvv("");
        }

        if (entity.outputTransaction != null) {
            // in questi stati l'errore è di tipo 'refused', quindi viene chiamata paymentRefused
            TransactionStatus status = entity.outputTransaction.getStatus();
            switch (status) {
                case REFUSED:
                case NOT_AUTHORIZED_PROCESSING:
                case EXPIRED:
                case CANCELLED:
                    entity.error = new TransactionError(ErrorCode.GENERIC_ERROR, entity.outputTransaction.getStatusDescription());
                    Log.d("NEXI-WALLET-SDK-SLIM " + TransactionStateError.class.getSimpleName(), "paymentRefused");
                    entity.transactionFlowListener.paymentRefused(entity.error);
                    break;
                default:
                    paymentFailed(entity);
                    break;
            }
        }else{
            paymentFailed(entity);
        }
    }

    private void paymentFailed(final TransactionFlow entity) {
        if (entity.error != null) {
            Log.d("NEXI-WALLET-SDK-SLIM " + TransactionStateError.class.getSimpleName(), "paymentFailed. errorCode: " + entity.error.errorCode + " errorMessage: " + entity.error.message);
        }
        entity.transactionFlowListener.paymentFailed(entity.error, entity.outputTransaction);
    }

    @Override
    public void exit(TransactionFlow entity) {

    }

    @Override
    public boolean onMessage(TransactionFlow entity, Telegram telegram) {
        return false;
    }
}
