/*
 * Builds one payment-info entry from the card and the transaction, then authorizes the payment
 * through one of two server calls chosen by the card's external type. Type 0 goes through
 * transactionCore.acceptTransaction with the entry list, the authorization code and the requestCV2
 * flag. Type 1 sends a SubmitPaymentExternalService request through apiExecutor and copies the
 * returned new and old amounts onto the transaction. Success on either path moves the flow to
 * WAITING. A failure, or any other card type, stores a TransactionError and moves the flow to
 * ERROR.
 */
package com.dravitro.wallet.transactions.states;

import com.badlogic.gdx.ai.msg.Telegram;
import com.dravitro.utils.data.CurrencyUtils;
import com.dravitro.utils.debug.Log;
import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.api.messages.requests.AuthorizeTransaction;
import com.dravitro.wallet.api.messages.requests.SubmitPaymentExternalService;
import com.dravitro.wallet.api.messages.responses.ResponseSubmitPaymentExternalService;
import com.dravitro.wallet.api.v02.SubmitPaymentExternalServiceCall;
import com.dravitro.wallet.interfaces.Callback;
import com.dravitro.wallet.transactions.TransactionFlow;
import com.dravitro.wallet.transactions.TransactionFlowState;
import com.dravitro.wallet.transactions.interfaces.StateHandler;
import com.dravitro.wallet.transactions.utils.TransactionError;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class TransactionStateAuthorizeTransaction implements StateHandler {
    
    /**
     * Belongs to the one handler held by AUTHORIZE_TRANSACTION, so all flows share this list;
     * enter clears it before adding the single entry.
     */
    private List<AuthorizeTransaction.CreditPaymentInfo> creditCardsInfo = new ArrayList<AuthorizeTransaction.CreditPaymentInfo>();
    
    
    @Override
    public void enter(final TransactionFlow entity) {
        Log.d("NEXI-WALLET-SDK-SLIM " + TransactionStateAuthorizeTransaction.class.getSimpleName(), "enter");
        
        creditCardsInfo.clear();
    
        // Runs before the type check, so it needs inputTransaction and creditCard for every card
        // type, including types that are then refused.
        processPaymentInformations(entity);

        if (entity.creditCard.getExternalCardType() == 0) {
            Sparkling18Core.coreManager.transactionCore.acceptTransaction(entity.inputTransaction, creditCardsInfo, null, entity.authorizationCode, new Callback<Long>() {
                @Override
                public void success(Long response) {
                    onAuthorizeTransactionSuccess(entity);
                }

                @Override
                public void failure(ErrorCode error, String errorMessage) {
                    onAuthorizeTransactionFailure(entity, error, errorMessage);
                }

            }, entity.requestCV2);

        } else if (entity.creditCard.getExternalCardType() == 1) {
            // The external call uses only the authorization code and the two ids, and the
            // payment-info list is not sent.
            SubmitPaymentExternalService submitPaymentExternalService = new SubmitPaymentExternalService(entity.authorizationCode, entity.inputTransaction.getId(), entity.creditCard.getId());
            SubmitPaymentExternalServiceCall submitPaymentExternalServiceCall = new SubmitPaymentExternalServiceCall(submitPaymentExternalService);
            Sparkling18Core.coreManager.apiExecutor.execute(submitPaymentExternalServiceCall, new Callback<ResponseSubmitPaymentExternalService>() {
                @Override
                public void success(ResponseSubmitPaymentExternalService response) {
                    // Checks for a null transaction before copying the amounts, which are parsed
                    // using the transaction's own decimal digits.
                    if (entity.inputTransaction != null) {
                        entity.inputTransaction.setNewAmount(CurrencyUtils.parseAmount(response.getNewAmount(), entity.inputTransaction.getDecimalDigits()));
                        entity.inputTransaction.setOldAmount(CurrencyUtils.parseAmount(response.getOldAmount(), entity.inputTransaction.getDecimalDigits()));
                    }
                    onAuthorizeTransactionSuccess(entity);
                }

                @Override
                public void failure(ErrorCode error, String errorMessage) {
                    onAuthorizeTransactionFailure(entity, error, errorMessage);
                }
            });
        } else {
            // Any type other than 0 or 1 fails at once, without a server call.
            onAuthorizeTransactionFailure(entity, ErrorCode.CREDIT_CARD_TYPE_NOT_PRESENT, "Credit card type not present");
        }
        
    }
    
    private void processPaymentInformations(final TransactionFlow entity) {
    
        BigDecimal paymentAmount = entity.inputTransaction.getAmount();
        AuthorizeTransaction.CreditPaymentInfo paymentInformation = new AuthorizeTransaction.CreditPaymentInfo();
        paymentInformation.setCreditCardId(entity.creditCard.getId());
        paymentInformation.setCvv2(entity.creditCard.getCvv());
    
        AuthorizeTransaction.CreditPaymentInfo.DataJson creditcard_validation = new AuthorizeTransaction.CreditPaymentInfo.DataJson();
        creditcard_validation.setData(entity.creditCard.getValidation());
    
        paymentInformation.setCreditcardValidation(creditcard_validation);
        // Converts the amount to minor units with two fixed decimals. For example, 12.34 becomes
        // 1234, while 12.345 becomes 1234.5, which longValue truncates to 1234.
        paymentInformation.setAmount(paymentAmount.movePointRight(2).longValue());
        paymentInformation.setDecimalDigits(2);
        paymentInformation.setCurrency(entity.inputTransaction.getCurrency().getCurrencyCode());
    
        creditCardsInfo.add(paymentInformation);
    }
    
    private void onAuthorizeTransactionSuccess(final TransactionFlow entity) {
        Log.d("NEXI-WALLET-SDK-SLIM " + TransactionStateAuthorizeTransaction.class.getSimpleName(), "< AuthorizeTransaction SUCCESS -> call WAITING");
        // Both payment paths end here, so WAITING is entered only after a successful authorization
        // callback.
        entity.stateMachine.changeState(TransactionFlowState.WAITING);
    }
    
    private void onAuthorizeTransactionFailure(final TransactionFlow entity, final ErrorCode error, final String errorMessage) {
        Log.d("NEXI-WALLET-SDK-SLIM " + TransactionStateAuthorizeTransaction.class.getSimpleName(), "< AuthorizeTransaction FAILURE -> call ERROR");
        // The server's error code and message are stored on the flow unchanged before the move, so
        // the ERROR state can read them.
        entity.error = new TransactionError(error, errorMessage);
        entity.stateMachine.changeState(TransactionFlowState.ERROR);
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
