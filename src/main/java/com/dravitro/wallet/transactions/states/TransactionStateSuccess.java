package com.dravitro.wallet.transactions.states;

import com.badlogic.gdx.ai.msg.Telegram;
import com.dravitro.utils.debug.Log;
import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.transactions.TransactionFlow;
import com.dravitro.wallet.transactions.interfaces.StateHandler;

public class TransactionStateSuccess implements StateHandler {
    @Override
    public void update(TransactionFlow entity) {

    }

    @Override
    public void enter(TransactionFlow entity) {

        Log.d("NEXI-WALLET-SDK-SLIM " + TransactionStateSuccess.class.getSimpleName(), "PaymentCompleted");

        String creditCardAlias, userId, cvv;

        boolean discardCvv;

        creditCardAlias = entity.creditCard.getAlias();
        userId = Sparkling18Core.coreManager.authenticationCore.getUserId();
        cvv = entity.creditCard.getCvv();
        discardCvv = cvv.isEmpty();

        Sparkling18Core.coreManager.instrumentCore.insertCVVCreditCard(entity.creditCard.getId(), entity.creditCard.getCvv());

        entity.transactionFlowListener.paymentCompleted(entity.outputTransaction);

    }

    @Override
    public void exit(TransactionFlow entity) {
    }

    @Override
    public boolean onMessage(TransactionFlow entity, Telegram telegram) {
        return false;
    }
}
