/*
 * Binds a SetUserAnswers request to the plain ApiResponse type as a protocol version 1 call named
 * setUserAnswers with identifier "065" and ciphered parameters.
 */
package com.dravitro.wallet.api.v01;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.SetUserAnswers;

public class SetUserAnswersApiCall extends ApiCall<SetUserAnswers, ApiResponse> {

    public SetUserAnswersApiCall(SetUserAnswers usecase) {
        // Both boolean flags are true, the same as mdesChangeCardStatus and setDeviceFingerprint.
        super(ProtocolVersion.PROTOCOL_VERSION_V1, "065", "setUserAnswers",
                ParameterType.PARAMETER_CIPHERED, true, true, usecase, ApiResponse.class);
    }

}
