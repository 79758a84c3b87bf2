/*
 * Session request for the detail of one transaction, keyed by a boxed transaction id that is final
 * once the constructor sets it.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.responses.ResponseTransactionDetail;

public class GetTransactionDetail extends ApiSessionRequest<ResponseTransactionDetail> {

    private final Long transactionId;
    private String locale;

    public GetTransactionDetail(Long transactionId) {
        super(RequestType.GET_TRANSACTION_DETAIL);
        this.transactionId = transactionId;
        // Every instance starts with this fixed locale, since no constructor argument or setter
        // changes it.
        this.locale = "IT";
    }

    public Long getTransactionId() {
        return transactionId;
    }
}
