/*
 * Session request for the shipping addresses tied to one transaction; the transaction id is set in
 * the constructor, exposed by a getter, and the reply is typed as ResponseShippingAddressList.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.responses.ResponseShippingAddressList;

public class GetShippingAddressListForTransaction extends ApiSessionRequest<ResponseShippingAddressList> {

    private long transactionId;

    public GetShippingAddressListForTransaction(long transactionId) {
        super(RequestType.GET_SHIPPING_ADDRESS_LIST_FOR_TRANSACTION);
        this.transactionId = transactionId;
    }

    public long getTransactionId() {
        return transactionId;
    }
}
