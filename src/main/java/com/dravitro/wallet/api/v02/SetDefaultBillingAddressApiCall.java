/*
 * Declares the version 2 call that sends a SetDefaultBillingAddress request with ciphered
 * parameters and reads only the base ApiResponse back.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.SetDefaultBillingAddress;

/**
 * Set default billing address api call
 */
public class SetDefaultBillingAddressApiCall extends ApiCall<SetDefaultBillingAddress, ApiResponse> {
    public SetDefaultBillingAddressApiCall(SetDefaultBillingAddress data) {
        // Passes code "020" and name "setDefaultBillingAddress" through the eight-argument super
        // constructor, with both flags true, as the other set-default calls do.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "020", "setDefaultBillingAddress",
                ParameterType.PARAMETER_CIPHERED, true, true, data, ApiResponse.class);
    }
}
