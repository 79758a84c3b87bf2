/*
 * Declares the version 2 call that sends a Logout request with ciphered parameters and reads only
 * the base ApiResponse back.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.Logout;

/**
 * Logout ApiCall
 */
public class LogoutApiCall extends ApiCall<Logout, ApiResponse> {
    public LogoutApiCall(Logout data) {
        // Uses the eight-argument super constructor with true, true, and, like every call here
        // that passes true, true, expects the plain ApiResponse.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "004", "logout", ParameterType.PARAMETER_CIPHERED,
                true, true, data, ApiResponse.class);
    }
}
