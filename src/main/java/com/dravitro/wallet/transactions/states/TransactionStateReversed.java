package com.dravitro.wallet.transactions.states;

import com.badlogic.gdx.ai.msg.Telegram;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.transactions.TransactionFlow;
import com.dravitro.wallet.transactions.TransactionFlowState;
import com.dravitro.wallet.transactions.interfaces.StateHandler;
import com.dravitro.wallet.transactions.utils.TransactionError;

public class TransactionStateReversed implements StateHandler{
    @Override
    public void update(TransactionFlow entity) {

    }

    @Override
    public void enter(TransactionFlow entity) {
        entity.error = new TransactionError(ErrorCode.TRANSACTION_REVERSED, "Transazione stornata.");
        entity.stateMachine.changeState(TransactionFlowState.ERROR);
    }

    @Override
    public void exit(TransactionFlow entity) {

    }

    @Override
    public boolean onMessage(TransactionFlow entity, Telegram telegram) {
        return false;
    }
}
