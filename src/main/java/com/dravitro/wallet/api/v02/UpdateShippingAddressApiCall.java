/*
 * Declares the version 2 call that sends an UpdateShippingAddress request with ciphered parameters
 * and reads the reply as ResponseUpdateShippingAddress.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.UpdateShippingAddress;
import com.dravitro.wallet.api.messages.responses.ResponseUpdateShippingAddress;

/**
 * Update shipping address
 */
public class UpdateShippingAddressApiCall extends ApiCall<UpdateShippingAddress, ResponseUpdateShippingAddress> {
    public UpdateShippingAddressApiCall(UpdateShippingAddress data) {
        // Passes code "017" and name "updateShippingAddress" through the six-argument form,
        // matching how UpdateBillingAddressApiCall is built.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "017", "updateShippingAddress",
                ParameterType.PARAMETER_CIPHERED, data, ResponseUpdateShippingAddress.class);
    }
}
