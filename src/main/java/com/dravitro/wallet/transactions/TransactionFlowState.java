/*
 * Lists each step of the payment flow as a gdx-ai State, with each enum constant wrapping one
 * StateHandler that does the real work. Every State callback forwards unchanged to that handler,
 * so the machine in TransactionFlow sees enum values while the logic sits in the states package.
 * Enum constants exist once, so each handler instance is shared by all TransactionFlow objects,
 * and any field a handler keeps is shared with them.
 */
package com.dravitro.wallet.transactions;

import com.badlogic.gdx.ai.fsm.State;
import com.badlogic.gdx.ai.msg.Telegram;
import com.dravitro.wallet.transactions.interfaces.StateHandler;
import com.dravitro.wallet.transactions.states.TransactionStateAsk3ds;
import com.dravitro.wallet.transactions.states.TransactionStateAskCv2;
import com.dravitro.wallet.transactions.states.TransactionStateAskPin;
import com.dravitro.wallet.transactions.states.TransactionStateAuthorizeTransaction;
import com.dravitro.wallet.transactions.states.TransactionStateError;
import com.dravitro.wallet.transactions.states.TransactionStateGetTransactionDetail;
import com.dravitro.wallet.transactions.states.TransactionStateInit;
import com.dravitro.wallet.transactions.states.TransactionStatePreCheck;
import com.dravitro.wallet.transactions.states.TransactionStateReversed;
import com.dravitro.wallet.transactions.states.TransactionStateSuccess;
import com.dravitro.wallet.transactions.states.TransactionStateTimeoutError;
import com.dravitro.wallet.transactions.states.TransactionStateWaiting;

public enum TransactionFlowState implements State<TransactionFlow> {
    
    INIT(new TransactionStateInit()),
    PRE_CHECK_TRANSACTION(new TransactionStatePreCheck()),
    ASK_PIN(new TransactionStateAskPin()),
    ASK_CV2(new TransactionStateAskCv2()),
    AUTHORIZE_TRANSACTION(new TransactionStateAuthorizeTransaction()),
    WAITING(new TransactionStateWaiting()),
    GET_TRANSACTION_DETAIL(new TransactionStateGetTransactionDetail()),
    ASK_3DS(new TransactionStateAsk3ds()),
    SUCCESS(new TransactionStateSuccess()),
    ERROR(new TransactionStateError()),
    TIMEOUT_ERROR(new TransactionStateTimeoutError()),
    REVERSED(new TransactionStateReversed());
    
    /**
     * Public and not final, and the callbacks read it on each call, so reassigning it changes that
     * state's behaviour for every flow.
     */
    public StateHandler stateHandler;
    
    TransactionFlowState(StateHandler stateHandler) {
        this.stateHandler = stateHandler;
    }
    
    @Override
    public void enter(TransactionFlow entity) {
        stateHandler.enter(entity);
    }
    
    @Override
    public void update(TransactionFlow entity) {
        stateHandler.update(entity);
    }
    
    @Override
    public void exit(TransactionFlow entity) {
        stateHandler.exit(entity);
    }
    
    @Override
    public boolean onMessage(TransactionFlow entity, Telegram telegram) {
        // Passing the handler's answer back tells gdx-ai whether the message was handled.
        return stateHandler.onMessage(entity, telegram);
    }
}
