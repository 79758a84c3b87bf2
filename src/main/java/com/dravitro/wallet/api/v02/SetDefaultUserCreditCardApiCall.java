/*
 * Declares the version 2 call that sends a SetDefaultUserCreditCard request with ciphered
 * parameters and reads only the base ApiResponse back.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.SetDefaultUserCreditCard;

/**
 * Set default user credit card
 */
public class SetDefaultUserCreditCardApiCall extends ApiCall<SetDefaultUserCreditCard, ApiResponse> {
    public SetDefaultUserCreditCardApiCall(SetDefaultUserCreditCard data) {
        // Passes code "014" and the name "setDefaultCreditCard", which drops the User that appears
        // in the class and request names.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "014", "setDefaultCreditCard",
                ParameterType.PARAMETER_CIPHERED, true, true, data, ApiResponse.class);
    }
}
