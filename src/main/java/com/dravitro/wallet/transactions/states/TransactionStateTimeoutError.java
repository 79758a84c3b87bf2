package com.dravitro.wallet.transactions.states;

import com.badlogic.gdx.ai.msg.Telegram;
import com.dravitro.utils.debug.Log;
import com.dravitro.wallet.transactions.TransactionFlow;
import com.dravitro.wallet.transactions.interfaces.StateHandler;

public class TransactionStateTimeoutError implements StateHandler{
    @Override
    public void update(TransactionFlow entity) {

    }

    @Override
    public void enter(final TransactionFlow entity) {
        Log.d("NEXI-WALLET-SDK-SLIM " + TransactionStateTimeoutError.class.getSimpleName(), "enter");
        entity.creditCard.setCvv("");
        entity.transactionFlowListener.paymentTimeout(entity.outputTransaction);
    }

    @Override
    public void exit(TransactionFlow entity) {

    }

    @Override
    public boolean onMessage(TransactionFlow entity, Telegram telegram) {
        return false;
    }
}
