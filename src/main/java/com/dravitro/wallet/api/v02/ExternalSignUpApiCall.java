/*
 * Binds an ExternalSignUp request to a ResponseExternalSignUp reply as a protocol-version-2
 * ApiCall with ciphered parameters.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.ExternalSignUp;
import com.dravitro.wallet.api.messages.responses.ResponseExternalSignUp;

public class ExternalSignUpApiCall extends ApiCall<ExternalSignUp, ResponseExternalSignUp> {

    /**
     * The name string matches the class name, unlike the two ChangePinCodeExternalSignUp calls,
     * which pass "userAnswers" and null.
     */
    public ExternalSignUpApiCall(ExternalSignUp _request) {
        super(ProtocolVersion.PROTOCOL_VERSION_V2,
                "088",
                "externalSignUp",
                ParameterType.PARAMETER_CIPHERED,
                _request,
                ResponseExternalSignUp.class);
    }
}
