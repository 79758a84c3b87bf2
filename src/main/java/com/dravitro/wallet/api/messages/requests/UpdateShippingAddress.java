package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.responses.ResponseUpdateShippingAddress;

/**
 * Session request with no fields of its own; its ApiCall gives the method.
 */
public class UpdateShippingAddress extends ApiSessionRequest<ResponseUpdateShippingAddress> {

    public UpdateShippingAddress() {
        super(RequestType.UPDATE_SHIPPING_ADDRESS);
    }
}
