/*
 * Binds a GetDeviceMdesInfo request to ResponseGetDeviceMdesInfo as a protocol version 1 call
 * named getDeviceMdesInfo with identifier "087" and ciphered parameters.
 */
package com.dravitro.wallet.api.v01;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.GetDeviceMdesInfo;
import com.dravitro.wallet.api.messages.responses.ResponseGetDeviceMdesInfo;

public class GetDeviceMdesInfoApiCall extends ApiCall<GetDeviceMdesInfo, ResponseGetDeviceMdesInfo> {

    public GetDeviceMdesInfoApiCall(GetDeviceMdesInfo usecase) {
        // Passes false then true for the boolean flags, matching getCardList, mdesCardDigitization
        // and mdesEligibilityCheck.
        super(ProtocolVersion.PROTOCOL_VERSION_V1, "087", "getDeviceMdesInfo",
                ParameterType.PARAMETER_CIPHERED, false, true, usecase, ResponseGetDeviceMdesInfo.class);
    }
}
