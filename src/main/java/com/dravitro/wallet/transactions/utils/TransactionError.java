/*
 * Serializable value pairing an ErrorCode with a message text; both fields are public and can
 * change after construction.
 */
package com.dravitro.wallet.transactions.utils;

import com.dravitro.wallet.api.messages.enums.ErrorCode;

import java.io.Serializable;

public class TransactionError implements Serializable {
    public String message;
    public ErrorCode errorCode;

    public TransactionError(ErrorCode errorCode, String message) {
        this.message = message;
        this.errorCode = errorCode;
    }
}
