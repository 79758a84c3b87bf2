/*
 * Declares the version 2 call that sends a RemoveShippingAddress request with ciphered parameters
 * and reads only the base ApiResponse back.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.RemoveShippingAddress;

/**
 * Remove shipping address
 */
public class RemoveShippingAddressApiCall extends ApiCall<RemoveShippingAddress, ApiResponse> {
    public RemoveShippingAddressApiCall(RemoveShippingAddress data) {
        // Passes code "018" and name "removeShippingAddress" through the eight-argument super
        // constructor, with both flags set to true.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "018", "removeShippingAddress",
                ParameterType.PARAMETER_CIPHERED, true, true, data, ApiResponse.class);
    }
}
