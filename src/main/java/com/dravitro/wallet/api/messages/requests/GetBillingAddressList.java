/*
 * Session request with no fields of its own that fetches the billing address list, answered by a
 * ResponseBillingAddressList.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.responses.ResponseBillingAddressList;

public class GetBillingAddressList extends ApiSessionRequest<ResponseBillingAddressList> {

    public GetBillingAddressList() {
        super(RequestType.GET_BILLING_ADDRESS_LIST);
    }
}
