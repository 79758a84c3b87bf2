/*
 * Binds an AddShippingAddress request to a ResponseAddShippingAddress reply as a
 * protocol-version-2 ApiCall with ciphered parameters.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.AddShippingAddress;
import com.dravitro.wallet.api.messages.responses.ResponseAddShippingAddress;

public class AddShippingAddressApiCall extends ApiCall<AddShippingAddress, ResponseAddShippingAddress> {

    /**
     * Has the same form as AddBillingAddressApiCall, with only the code string, name string and
     * message types differing, so a change to the shared settings means editing both.
     */
    public AddShippingAddressApiCall(AddShippingAddress _request) {
        super(ProtocolVersion.PROTOCOL_VERSION_V2,
                "015",
                "addShippingAddress",
                ParameterType.PARAMETER_CIPHERED,
                _request,
                ResponseAddShippingAddress.class);
    }
}
