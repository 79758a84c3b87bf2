/*
 * Hands the transaction and the web and return URLs of outputTransaction to the host for a web
 * page check, then waits for the answer. A pass moves the flow to GET_TRANSACTION_DETAIL, and a
 * failure records a generic error and moves to ERROR. Update, exit and messages do nothing.
 */
package com.dravitro.wallet.transactions.states;

import com.badlogic.gdx.ai.msg.Telegram;
import com.dravitro.utils.debug.Log;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.transactions.TransactionFlow;
import com.dravitro.wallet.transactions.TransactionFlowState;
import com.dravitro.wallet.transactions.interfaces.StateHandler;
import com.dravitro.wallet.transactions.interfaces.WebPageListener;
import com.dravitro.wallet.transactions.utils.TransactionError;

public class TransactionStateAsk3ds implements StateHandler {
    
    @Override
    public void enter(final TransactionFlow entity) {
        // Set back to the constructor's value before the host page opens.
        entity.startPollingTime = 0L;
        
        // outputTransaction must already have been set by an earlier state, or building this call
        // throws.
        entity.transactionFlowListener.ask3ds(entity.inputTransaction, entity.outputTransaction.getWebUrl(), entity.outputTransaction.getReturnUrl(), new WebPageListener() {
            @Override
            public void on3ds(boolean isPassed) {
                Log.d("NEXI-WALLET-SDK-SLIM " + TransactionStateAsk3ds.class.getSimpleName(), "on3ds");
                
                if (isPassed) {
                    Log.d("NEXI-WALLET-SDK-SLIM " + TransactionStateAsk3ds.class.getSimpleName(), "COMPLETED: GET_TRANSACTION_DETAIL");
                    entity.stateMachine.changeState(TransactionFlowState.GET_TRANSACTION_DETAIL);
                } else {
                    Log.d("NEXI-WALLET-SDK-SLIM " + TransactionStateAsk3ds.class.getSimpleName(), "ERROR Annullato dall'utente");
                    // A failed check is recorded as GENERIC_ERROR, with no dedicated code, before
                    // the move to ERROR.
                    entity.error = new TransactionError(ErrorCode.GENERIC_ERROR, "Annullato dall'utente");
                    entity.stateMachine.changeState(TransactionFlowState.ERROR);
                }
            }
        });
    }
    
    @Override
    public void update(TransactionFlow entity) {
    
    }
    
    @Override
    public void exit(TransactionFlow entity) {
    
    }
    
    @Override
    public boolean onMessage(TransactionFlow entity, Telegram telegram) {
        return false;
    }
}
