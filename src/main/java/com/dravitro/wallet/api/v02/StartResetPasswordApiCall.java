/*
 * Declares the version 2 call that sends a StartResetPassword request with ciphered parameters and
 * reads only the base ApiResponse back.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.StartResetPassword;

/**
 * Start reset password api call
 */
public class StartResetPasswordApiCall extends ApiCall<StartResetPassword, ApiResponse> {
    public StartResetPasswordApiCall(StartResetPassword data) {
        // Code "067" goes with a null name, and both boolean arguments are true, the only
        // null-name call here using the eight-argument form.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "067", null, ParameterType.PARAMETER_CIPHERED, true,
                true, data, ApiResponse.class);
    }
}
