/*
 * Builds a session request that cancels one transaction, identified by a long id fixed at
 * construction. The generic parameter binds the plain ApiResponse type as its reply.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;

public class CancelTransaction extends ApiSessionRequest<ApiResponse> {

    private final long transactionId;

    public CancelTransaction(long transactionId) {
        super(RequestType.CANCEL_TRANSACTION);
        this.transactionId = transactionId;
    }

    public final long getTransactionId() {
        return transactionId;
    }
}
