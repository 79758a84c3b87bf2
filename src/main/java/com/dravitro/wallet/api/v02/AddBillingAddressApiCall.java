/*
 * Binds an AddBillingAddress request to a ResponseAddBillingAddress reply as a version-2 ApiCall.
 * The constructor fixes every other setting, so instances differ only in the request they carry.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.AddBillingAddress;
import com.dravitro.wallet.api.messages.responses.ResponseAddBillingAddress;

public class AddBillingAddressApiCall extends ApiCall<AddBillingAddress, ResponseAddBillingAddress> {

    /**
     * The response class literal gives ApiCall the reply type at run time, which the erased
     * generic type argument cannot supply.
     */
    public AddBillingAddressApiCall(AddBillingAddress _request) {
        super(ProtocolVersion.PROTOCOL_VERSION_V2,
                "01C",
                "addBillingAddress",
                ParameterType.PARAMETER_CIPHERED,
                _request,
                ResponseAddBillingAddress.class);
    }
}
