package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.responses.ResponseAddBillingAddress;

/**
 * Session request with no fields of its own; its ApiCall gives the method.
 */
public class AddBillingAddress extends ApiSessionRequest<ResponseAddBillingAddress> {

    public AddBillingAddress() {
        super(RequestType.ADD_BILLING_ADDRESS);
    }
}
