/*
 * Wraps a ChangePinCodeExternalSignUpSendOtp request as a version-2 ApiCall with ciphered
 * parameters, answered by the generic ApiResponse.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.ChangePinCodeExternalSignUpSendOtp;

public class ChangePinCodeExternalSignUpSendOtpApiCall extends ApiCall<ChangePinCodeExternalSignUpSendOtp, ApiResponse> {

    /**
     * Passes the name string "userAnswers", not one built from the class name, to ApiCall as is.
     * Both flags are true here, while the complete step, code "204", passes false then true.
     */
    public ChangePinCodeExternalSignUpSendOtpApiCall(ChangePinCodeExternalSignUpSendOtp _request) {
        super(ProtocolVersion.PROTOCOL_VERSION_V2,
                "203",
                "userAnswers",
                ParameterType.PARAMETER_CIPHERED,
                true,
                true,
                _request,
                ApiResponse.class);
    }
}
