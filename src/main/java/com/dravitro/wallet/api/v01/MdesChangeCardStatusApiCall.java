/*
 * Binds an MdesChangeCardStatus request to ResponseMdesChangeCardStatus as a protocol version 1
 * call named mdesChangeCardStatus with identifier "090" and ciphered parameters.
 */
package com.dravitro.wallet.api.v01;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.MdesChangeCardStatus;
import com.dravitro.wallet.api.messages.responses.ResponseMdesChangeCardStatus;

public class MdesChangeCardStatusApiCall extends ApiCall<MdesChangeCardStatus, ResponseMdesChangeCardStatus> {

    public MdesChangeCardStatusApiCall(MdesChangeCardStatus usecase) {
        // Here both boolean flags are true, like setDeviceFingerprint and setUserAnswers, unlike
        // the other MDES calls, which pass false first.
        super(ProtocolVersion.PROTOCOL_VERSION_V1, "090", "mdesChangeCardStatus",
                ParameterType.PARAMETER_CIPHERED, true, true, usecase, ResponseMdesChangeCardStatus.class);
    }

}
