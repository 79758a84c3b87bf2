package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.responses.ResponseUpdateBillingAddress;

/**
 * Session request with no fields of its own; its ApiCall gives the method.
 */
public class UpdateBillingAddress extends ApiSessionRequest<ResponseUpdateBillingAddress> {

    public UpdateBillingAddress() {
        super(RequestType.UPDATE_BILLING_ADDRESS);
    }
}
