/*
 * Declares the version 2 call that sends a ResetPassword request with ciphered parameters and
 * reads only the base ApiResponse back.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.ResetPassword;

/**
 * Reset password api call
 */
public class ResetPasswordApiCall extends ApiCall<ResetPassword, ApiResponse> {
    public ResetPasswordApiCall(ResetPassword data) {
        // Passes code "02D" and name "resetPassword"; StartResetPasswordApiCall uses a separate
        // code, "067", with a null name.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "02D", "resetPassword",
                ParameterType.PARAMETER_CIPHERED, true, true, data, ApiResponse.class);
    }
}
