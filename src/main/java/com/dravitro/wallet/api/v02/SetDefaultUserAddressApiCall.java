/*
 * Declares the version 2 call that sends a SetDefaultUserAddress request with ciphered parameters
 * and reads only the base ApiResponse back.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.SetDefaultUserAddress;

/**
 * Set default user address
 */
public class SetDefaultUserAddressApiCall extends ApiCall<SetDefaultUserAddress, ApiResponse> {
    public SetDefaultUserAddressApiCall(SetDefaultUserAddress data) {
        // Passes code "01B" and name "setDefaultUserAddress" with true, true, the same flag pair
        // as the billing address and credit card set-default calls.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "01B", "setDefaultUserAddress",
                ParameterType.PARAMETER_CIPHERED, true, true, data, ApiResponse.class);
    }
}
