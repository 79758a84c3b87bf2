/*
 * Binds an MdesCardDigitization request to ResponseMdesCardDigitization as a protocol version 1
 * call named mdesCardDigitization with identifier "089" and ciphered parameters.
 */
package com.dravitro.wallet.api.v01;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.MdesCardDigitization;
import com.dravitro.wallet.api.messages.responses.ResponseMdesCardDigitization;

public class MdesCardDigitizationApiCall extends ApiCall<MdesCardDigitization, ResponseMdesCardDigitization> {

    public MdesCardDigitizationApiCall(MdesCardDigitization usecase) {
        // Uses the flag pair false then true; mdesChangeCardStatus in the same package passes true
        // for the first flag instead.
        super(ProtocolVersion.PROTOCOL_VERSION_V1, "089", "mdesCardDigitization",
                ParameterType.PARAMETER_CIPHERED, false, true, usecase, ResponseMdesCardDigitization.class);
    }
}
