/*
 * Declares the version 2 call that sends a ResetUser request with ciphered parameters and reads
 * only the base ApiResponse back.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.ResetUser;

/**
 * Reset user api call
 */
public class ResetUserApiCall extends ApiCall<ResetUser, ApiResponse> {
    public ResetUserApiCall(ResetUser data) {
        // Passes code "211" and the name "userReset", whose word order differs from the class
        // name, along with true, true.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "211", "userReset",
                ParameterType.PARAMETER_CIPHERED, true, true, data, ApiResponse.class);
    }
}
