/*
 * Payment outcome callback: success gives the transaction type, database id and subscription flag;
 * failure gives a TransactionError.
 */
package com.dravitro.wallet.interfaces;

import com.dravitro.wallet.transactions.utils.TransactionError;

public interface PaymentResultInterface {
    void onSuccessfulPayment(String transactionType, Long transactionDbId, boolean paymentSubscription);

    void onFailedPayment(TransactionError transactionError);
}
