/*
 * Session request asking for the cards that can be used for one transaction, identified by the id
 * given to the constructor and typed to return a ResponseCardList.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.responses.ResponseCardList;

public class GetCardListForTransaction extends ApiSessionRequest<ResponseCardList> {

    private long transactionId;

    public GetCardListForTransaction(long transactionId) {
        super(RequestType.GET_CREDIT_CARDS_FOR_TRANSACTION);
        this.transactionId = transactionId;
    }

    public long getTransactionId() {
        return transactionId;
    }
}
