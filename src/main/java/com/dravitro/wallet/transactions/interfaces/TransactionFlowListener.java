/*
 * Host-side callbacks used by the flow states. The ask methods give the host a prompt together
 * with a listener that moves the state machine when the prompt is answered, and the payment
 * methods report outcomes.
 */
package com.dravitro.wallet.transactions.interfaces;

import com.dravitro.wallet.domain.CreditCard;
import com.dravitro.wallet.domain.Transaction;
import com.dravitro.wallet.interfaces.AuthorizationListener;
import com.dravitro.wallet.transactions.utils.TransactionError;

public interface TransactionFlowListener {
    
    /**
     * A null code, onPinError and onCancel on the listener each end the flow in ERROR.
     */
    public void askPin(Transaction transaction, AuthorizationListener authorizationListener);
    
    public void askCv2(Transaction transaction, CreditCard creditCard, Cv2Listener cv2Listener);
    
    public void ask3ds(Transaction transaction, String webUrl, String returnUrl, WebPageListener webPageListener);
    
    public void paymentCompleted(Transaction t);
    
    public void paymentTimeout(Transaction transaction);
    
    public void paymentFailed(TransactionError transactionError, Transaction transaction);
    
    public void paymentRefused(TransactionError transactionError);
    
}
