/*
 * Declares the version 2 call that sends an UpdateBillingAddress request with ciphered parameters
 * and reads the reply as ResponseUpdateBillingAddress.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.UpdateBillingAddress;
import com.dravitro.wallet.api.messages.responses.ResponseUpdateBillingAddress;

/**
 * Update billing address
 */
public class UpdateBillingAddressApiCall extends ApiCall<UpdateBillingAddress, ResponseUpdateBillingAddress> {
    public UpdateBillingAddressApiCall(UpdateBillingAddress data) {
        // Passes code "01E" and name "updateBillingAddress" through the six-argument form, while
        // the billing remove and set-default calls use the eight-argument form.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "01E", "updateBillingAddress",
                ParameterType.PARAMETER_CIPHERED, data, ResponseUpdateBillingAddress.class);
    }
}
