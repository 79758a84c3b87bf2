/*
 * Binds an MdesEligibilityCheck request to ResponseMdesEligibilityCheck as a protocol version 1
 * call named mdesEligibilityCheck with identifier "088" and ciphered parameters.
 */
package com.dravitro.wallet.api.v01;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.MdesEligibilityCheck;
import com.dravitro.wallet.api.messages.responses.ResponseMdesEligibilityCheck;

public class MdesEligibilityCheckApiCall extends ApiCall<MdesEligibilityCheck, ResponseMdesEligibilityCheck> {

    public MdesEligibilityCheckApiCall(MdesEligibilityCheck usecase) {
        // Passes false then true for the boolean flags, the same pair as mdesCardDigitization and
        // getDeviceMdesInfo.
        super(ProtocolVersion.PROTOCOL_VERSION_V1, "088", "mdesEligibilityCheck",
                ParameterType.PARAMETER_CIPHERED, false, true, usecase, ResponseMdesEligibilityCheck.class);
    }

}
