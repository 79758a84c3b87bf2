/*
 * Session request for the list of pending transactions, narrowed by a transaction status id fixed
 * at construction; the reply is typed as ResponsePendingTransactionsList.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.responses.ResponsePendingTransactionsList;

public class GetPendingTransactionsList extends ApiSessionRequest<ResponsePendingTransactionsList>{

    /**
     * Has only a getter, so the value passed to the constructor is the one sent.
     */
    private long transactionStatusId;

    public GetPendingTransactionsList(long transactionStatusId) {
        super(RequestType.GET_PENDING_TRANSACTIONS);
        this.transactionStatusId = transactionStatusId;
    }

    public long getTransactionStatusId() {
        return transactionStatusId;
    }
}
