/*
 * Checks that a card was chosen, then asks the host for a PIN through an AuthorizationListener and
 * picks the next state from the answer. A non-null authorization code is stored on the flow and
 * leads to ASK_CV2 or AUTHORIZE_TRANSACTION. A null code, a cancel or a PIN error each end in
 * ERROR with its own error code.
 */
package com.dravitro.wallet.transactions.states;

import com.badlogic.gdx.ai.msg.Telegram;
import com.dravitro.utils.debug.Log;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.interfaces.AuthorizationListener;
import com.dravitro.wallet.transactions.TransactionFlow;
import com.dravitro.wallet.transactions.TransactionFlowState;
import com.dravitro.wallet.transactions.interfaces.StateHandler;
import com.dravitro.wallet.transactions.utils.TransactionError;

public class TransactionStateAskPin implements StateHandler {
    
    @Override
    public void enter(final TransactionFlow entity) {
        
        // With no card there is nothing to pay with, so the flow moves to ERROR from inside enter
        // and no prompt is shown.
        if (entity.creditCard == null) {
            Log.d("NEXI-WALLET-SDK-SLIM " + TransactionStateAskPin.class.getSimpleName(), "Error: CREDIT_CARD_NOT_PRESENT");
            entity.error = new TransactionError(ErrorCode.CREDIT_CARD_NOT_PRESENT, "Nessuna carta di credito selezionata.");
            entity.stateMachine.changeState(TransactionFlowState.ERROR);
        }
        else {
            
            entity.transactionFlowListener.askPin(entity.inputTransaction, new AuthorizationListener() {
                @Override
                public void onComplete(AuthorizationCode authorizationCode) {
                    
                    if (authorizationCode != null) {
                        // Stored before the next state is chosen, because AUTHORIZE_TRANSACTION
                        // sends it with either payment call.
                        entity.authorizationCode = authorizationCode;
                        
                        String cv2 = entity.creditCard.getCvv();
                        // Only a card of external type 0 whose code is null or empty needs the CV2
                        // prompt. For example, a type 1 card with no code goes straight to
                        // authorization, and so does a type 0 card that already has a code.
                        if (entity.creditCard.getExternalCardType() == 0 && (cv2 == null || cv2.isEmpty())) {
                            Log.d("NEXI-WALLET-SDK-SLIM " + TransactionStateAskPin.class.getSimpleName(), "ASK_CV2");
                            entity.stateMachine.changeState(TransactionFlowState.ASK_CV2);
                        }
                        else {
                            Log.d("NEXI-WALLET-SDK-SLIM " + TransactionStateAskPin.class.getSimpleName(), "AUTHORIZE_TRANSACTION");
                            entity.stateMachine.changeState(TransactionFlowState.AUTHORIZE_TRANSACTION);
                        }
                    }
                    else {
                        Log.d("NEXI-WALLET-SDK-SLIM " + TransactionStateAskPin.class.getSimpleName(), "Error: PINCODE_NOT_PRESENT");
                        // A null code is treated like a cancel and gets the same
                        // PINCODE_NOT_PRESENT error.
                        entity.error = new TransactionError(ErrorCode.PINCODE_NOT_PRESENT, "Pagamento annullato");
                        entity.stateMachine.changeState(TransactionFlowState.ERROR);
                    }
                }
    
                @Override
                public void onPinError(String message) {
                    Log.d("NEXI-WALLET-SDK-SLIM " + TransactionStateAskPin.class.getSimpleName(), "Error: PINCODE_VALIDATION_FAILED");
                    entity.error = new TransactionError(ErrorCode.PINCODE_VALIDATION_FAILED, "Pagamento annullato");
                    entity.stateMachine.changeState(TransactionFlowState.ERROR);
                }
    
                @Override
                public void onCancel() {
                    Log.d("NEXI-WALLET-SDK-SLIM " + TransactionStateAskPin.class.getSimpleName(), "Error: PINCODE_NOT_PRESENT");
                    entity.error = new TransactionError(ErrorCode.PINCODE_NOT_PRESENT, "Pagamento annullato");
                    entity.stateMachine.changeState(TransactionFlowState.ERROR);
                }
            });
        }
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
