/*
 * Asks the host for the card's security code. A code that passes DataCheck.checkCvv is stored on
 * the card and moves the flow to AUTHORIZE_TRANSACTION. Any other answer ends in ERROR with
 * CREDIT_CARD_CVV2_NOT_PRESENT. AskPin routes here for cards of external type 0 that have no
 * stored code.
 */
package com.dravitro.wallet.transactions.states;

import com.badlogic.gdx.ai.msg.Telegram;
import com.dravitro.utils.data.DataCheck;
import com.dravitro.utils.debug.Log;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.transactions.TransactionFlow;
import com.dravitro.wallet.transactions.TransactionFlowState;
import com.dravitro.wallet.transactions.interfaces.Cv2Listener;
import com.dravitro.wallet.transactions.interfaces.StateHandler;
import com.dravitro.wallet.transactions.utils.TransactionError;

public class TransactionStateAskCv2 implements StateHandler {
    
    @Override
    public void enter(final TransactionFlow entity) {
        Log.d("NEXI-WALLET-SDK-SLIM " + TransactionStateAskCv2.class.getSimpleName(), "enter");
        // Set before the prompt opens, so it is true even if the answer later fails the check.
        entity.askedCv2 = true;
        
        entity.transactionFlowListener.askCv2(entity.inputTransaction, entity.creditCard, new Cv2Listener() {
            @Override
            public void onCv2(String cv2, boolean requestCV2) {
                if (DataCheck.checkCvv(cv2)) {
                    Log.d("NEXI-WALLET-SDK-SLIM " + TransactionStateAskCv2.class.getSimpleName(), "AUTHORIZE_TRANSACTION");
                    // requestCV2 is kept only for an accepted code and is later passed to
                    // acceptTransaction in AUTHORIZE_TRANSACTION.
                    entity.requestCV2 = requestCV2;
                    // The code is written onto the card object held by the flow, where
                    // processPaymentInformations reads it back through getCvv.
                    entity.creditCard.setCvv(cv2);
                    entity.stateMachine.changeState(TransactionFlowState.AUTHORIZE_TRANSACTION);
                }
                else {
                    Log.d("NEXI-WALLET-SDK-SLIM " + TransactionStateAskCv2.class.getSimpleName(), "Error: CREDIT_CARD_CVV2_NOT_PRESENT");
                    entity.error = new TransactionError(ErrorCode.CREDIT_CARD_CVV2_NOT_PRESENT, "Pagamento annullato");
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
