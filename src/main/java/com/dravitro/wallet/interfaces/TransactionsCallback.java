/*
 * Callback for a transaction-list request: onSuccess delivers the Transaction list, onError an
 * ErrorCode and message.
 */
package com.dravitro.wallet.interfaces;

import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.domain.Transaction;

import java.util.List;

public interface TransactionsCallback {
    void onSuccess(List<Transaction> listaTransacciones);

    void onError(ErrorCode errorCode, String errorMessage);
}
