/*
 * Declares the version 2 call that sends a RemoveBillingAddress request with ciphered parameters
 * and reads only the base ApiResponse back.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.RemoveBillingAddress;

/**
 * Remove billing address from server
 */
public class RemoveBillingAddressApiCall extends ApiCall<RemoveBillingAddress, ApiResponse> {
    public RemoveBillingAddressApiCall(RemoveBillingAddress data) {
        // Passes code "01F" and both boolean arguments as true, the same pair
        // RemoveShippingAddressApiCall passes with code "018".
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "01F", "removeBillingAddress",
                ParameterType.PARAMETER_CIPHERED, true, true, data, ApiResponse.class);
    }
}
