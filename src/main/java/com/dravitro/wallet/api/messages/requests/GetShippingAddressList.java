/*
 * Fieldless session request for the shipping address list; its only content is the request type,
 * and replies are typed as ResponseShippingAddressList.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.responses.ResponseShippingAddressList;

public class GetShippingAddressList extends ApiSessionRequest<ResponseShippingAddressList> {

    public GetShippingAddressList() {
        super(RequestType.GET_SHIPPING_ADDRESS_LIST);
    }
}
