/*
 * Holds the state of one payment attempt and drives it through a gdx-ai state machine whose states
 * are TransactionFlowState values. Each startPayment overload stores the transaction or its id,
 * the card and an optional shipping address, then calls update once so the current state's handler
 * runs. From there the handlers move the machine with changeState, reading and writing the public
 * fields of this object, such as error, authorizationCode and the CV2 flags, and report to the
 * listener.
 */
package com.dravitro.wallet.transactions;

import com.badlogic.gdx.ai.fsm.DefaultStateMachine;
import com.badlogic.gdx.ai.fsm.StateMachine;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.domain.CreditCard;
import com.dravitro.wallet.domain.ShippingAddressMarketplace;
import com.dravitro.wallet.domain.Transaction;
import com.dravitro.wallet.transactions.interfaces.TransactionFlowListener;
import com.dravitro.wallet.transactions.utils.TransactionError;

public class TransactionFlow {
    
    public StateMachine<TransactionFlow, TransactionFlowState> stateMachine;
    
    // Listener
    public TransactionFlowListener transactionFlowListener;
    
    // Error
    public TransactionError error;
    
    // Variables
    public Transaction inputTransaction;
    public Long inputTransactionId;
    public Transaction outputTransaction;
    public AuthorizationCode authorizationCode;
    public Long startPollingTime;
    public Boolean requestCV2, askedCv2;
    public CreditCard creditCard;
    public ShippingAddressMarketplace shippingAddressMarketplace;
    
    public TransactionFlow(TransactionFlowListener transactionFlowListener) {
        this.transactionFlowListener = transactionFlowListener;
        // The machine starts in INIT, and gdx-ai does not call INIT's enter here, so the first
        // work happens in its update when startPayment runs.
        stateMachine = new DefaultStateMachine<TransactionFlow, TransactionFlowState>(this, TransactionFlowState.INIT);
    
        startPollingTime = 0L;
        // Neither the CV2 prompt nor a CV2 request has happened yet; AskCv2 later sets askedCv2
        // and, on an accepted code, requestCV2.
        requestCV2 = askedCv2 = false;
    }
    
    public void startPayment(Transaction inputTransaction, CreditCard creditCard, ShippingAddressMarketplace shippingAddressMarketplace) {
        this.inputTransaction = inputTransaction;
        this.creditCard = creditCard;
        this.shippingAddressMarketplace = shippingAddressMarketplace;
        stateMachine.update();
    }
    
    public void startPayment(Transaction inputTransaction, CreditCard creditCard) {
        startPayment(inputTransaction, creditCard, null);
    }

    /**
     * Only the id is stored here, so inputTransaction keeps whatever value it already had.
     */
    public void startPayment(Long inputTransactionId, CreditCard creditCard, ShippingAddressMarketplace shippingAddressMarketplace) {
        this.inputTransactionId = inputTransactionId;
        this.creditCard = creditCard;
        this.shippingAddressMarketplace = shippingAddressMarketplace;
        stateMachine.update();
    }

    public void startPayment(Long inputTransactionId, CreditCard creditCard) {
        startPayment(inputTransactionId, creditCard, null);
    }
    
}
