package com.dravitro.wallet.transactions.states;

import android.os.Handler;

import com.badlogic.gdx.ai.msg.Telegram;
import com.dravitro.utils.debug.Log;
import com.dravitro.wallet.transactions.TransactionFlow;
import com.dravitro.wallet.transactions.TransactionFlowState;
import com.dravitro.wallet.transactions.interfaces.StateHandler;

public class TransactionStateWaiting implements StateHandler {
    @Override
    public void update(TransactionFlow entity) {

    }

    @Override
    public void enter(final TransactionFlow entity) {
        // poll the transaction detail again after 2 seconds
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d("NEXI-WALLET-SDK-SLIM " + TransactionStateWaiting.class.getSimpleName(), "call GET_TRANSACTION_DETAIL");
                entity.stateMachine.changeState(TransactionFlowState.GET_TRANSACTION_DETAIL);
            }
        }, 2000L);
    }

    @Override
    public void exit(TransactionFlow entity) {
    }

    @Override
    public boolean onMessage(TransactionFlow entity, Telegram telegram) {
        return false;
    }
}
