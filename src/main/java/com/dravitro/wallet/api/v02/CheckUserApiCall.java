/*
 * Wraps a CheckUser request as a version-2 ApiCall with ciphered parameters, answered by the
 * generic ApiResponse.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.CheckUser;

public class CheckUserApiCall extends ApiCall<CheckUser, ApiResponse> {

    /**
     * This is the only call here passing true then false for the two boolean flags. Every other
     * eight-argument call in the package sets the second flag to true.
     */
    public CheckUserApiCall(CheckUser _request) {
        super(ProtocolVersion.PROTOCOL_VERSION_V2,
                "092",
                "checkUser",
                ParameterType.PARAMETER_CIPHERED,
                true,
                false,
                _request,
                ApiResponse.class);
    }
}
