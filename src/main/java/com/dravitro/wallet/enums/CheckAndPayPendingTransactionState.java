package com.dravitro.wallet.enums;

/**
 * Values reach callers through CheckAndPayPendingTransactionInterface callbacks.
 */
public enum CheckAndPayPendingTransactionState {
    PAID,           //Pending transaction Paid
    PENDING_ERROR,  //Pending transaction cancelled or error with pending transaction service
    NO_PENDING,     //No pending transactions
    PAYMENT_ERROR;  //Error during pending transaction payment
}
