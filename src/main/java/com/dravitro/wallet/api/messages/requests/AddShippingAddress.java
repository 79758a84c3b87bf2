package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.responses.ResponseAddShippingAddress;

/**
 * Session request with no fields of its own; its ApiCall gives the method.
 */
public class AddShippingAddress extends ApiSessionRequest<ResponseAddShippingAddress> {

    public AddShippingAddress() {
        super(RequestType.ADD_SHIPPING_ADDRESS);
    }
}
