/*
 * Declares the version 2 call that sends an UpdateUserPassword request with ciphered parameters
 * and reads the reply as ResponseUpdateUserPassword.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.UpdateUserPassword;
import com.dravitro.wallet.api.messages.responses.ResponseUpdateUserPassword;

/**
 * Update user password
 */
public class UpdateUserPasswordApiCall extends ApiCall<UpdateUserPassword, ResponseUpdateUserPassword> {
    public UpdateUserPasswordApiCall(UpdateUserPassword data) {
        // Passes code "111" and name "updateUserPwd" with the flags false, true, the same pair
        // UpdateUserConsentApiCall passes.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "111", "updateUserPwd",
                ParameterType.PARAMETER_CIPHERED, false, true, data, ResponseUpdateUserPassword.class);
    }
}
