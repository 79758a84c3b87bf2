package com.dravitro.wallet.transactions.states;

import com.badlogic.gdx.ai.msg.Telegram;
import com.dravitro.utils.debug.Log;
import com.dravitro.wallet.transactions.TransactionFlow;
import com.dravitro.wallet.transactions.TransactionFlowState;
import com.dravitro.wallet.transactions.interfaces.StateHandler;

public class TransactionStateInit implements StateHandler{
    @Override
    public void update(TransactionFlow entity) {
        Log.d("NEXI-WALLET-SDK-SLIM " + TransactionStateInit.class.getSimpleName(), "call PRE_CHECK_TRANSACTION");
        entity.stateMachine.changeState(TransactionFlowState.PRE_CHECK_TRANSACTION);
    }

    @Override
    public void enter(TransactionFlow entity) {

    }

    @Override
    public void exit(TransactionFlow entity) {

    }

    @Override
    public boolean onMessage(TransactionFlow entity, Telegram telegram) {
        return false;
    }
}
