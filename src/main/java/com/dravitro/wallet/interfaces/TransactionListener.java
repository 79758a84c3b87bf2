/*
 * Single-transaction result callback: success delivers the Transaction, failure an ErrorCode and
 * message.
 */
package com.dravitro.wallet.interfaces;

import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.domain.Transaction;

public interface TransactionListener {

    void success(Transaction transaction);

    void failure(ErrorCode errorCode, String errorMessage);
}
