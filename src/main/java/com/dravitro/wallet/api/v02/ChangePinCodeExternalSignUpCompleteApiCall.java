/*
 * Wraps a ChangePinCodeExternalSignUpComplete request as a protocol-version-2 ApiCall with
 * ciphered parameters and a ResponseChangePinCodeExternalSignUpComplete reply.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.ChangePinCodeExternalSignUpComplete;
import com.dravitro.wallet.api.messages.responses.ResponseChangePinCodeExternalSignUpComplete;

public class ChangePinCodeExternalSignUpCompleteApiCall extends ApiCall<ChangePinCodeExternalSignUpComplete, ResponseChangePinCodeExternalSignUpComplete> {

    /**
     * Passes null as the name string and the flags false then true. No other call in this package
     * uses that flag pair, and the send-OTP counterpart uses code "203" with both flags true.
     */
    public ChangePinCodeExternalSignUpCompleteApiCall(ChangePinCodeExternalSignUpComplete _request) {
        super(ProtocolVersion.PROTOCOL_VERSION_V2,
                "204",
                null,
                ParameterType.PARAMETER_CIPHERED,
                false,
                true,
                _request,
                ResponseChangePinCodeExternalSignUpComplete.class);
    }
}
