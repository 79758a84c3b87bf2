/*
 * Declares the version 2 call that sends an UpdateCreditCard request with ciphered parameters and
 * reads only the base ApiResponse back.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.UpdateCreditCard;

/**
 * Update credit card data
 */
public class UpdateCreditCardApiCall extends ApiCall<UpdateCreditCard, ApiResponse> {
    public UpdateCreditCardApiCall(UpdateCreditCard data) {
        // Passes code "011" and name "updateCreditCard" through the eight-argument super
        // constructor, with both flags true.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "011", "updateCreditCard",
                ParameterType.PARAMETER_CIPHERED, true, true, data, ApiResponse.class);
    }
}
