/*
 * Binds an EnableNewDeviceCompleteBoarding request to a ResponseEnableNewDeviceCompleteBoarding
 * reply as a protocol-version-2 ApiCall with ciphered parameters.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.EnableNewDeviceCompleteBoarding;
import com.dravitro.wallet.api.messages.responses.ResponseEnableNewDeviceCompleteBoarding;

public class EnableNewDeviceCompleteBoardingApiCall extends ApiCall<EnableNewDeviceCompleteBoarding, ResponseEnableNewDeviceCompleteBoarding> {

    /**
     * The request is the only value that varies between instances, since every other super
     * argument, including code "00A" and the name string, is a constant.
     */
    public EnableNewDeviceCompleteBoardingApiCall(EnableNewDeviceCompleteBoarding _request) {
        super(ProtocolVersion.PROTOCOL_VERSION_V2,
                "00A",
                "enableNewDeviceCompleteBoarding",
                ParameterType.PARAMETER_CIPHERED,
                _request,
                ResponseEnableNewDeviceCompleteBoarding.class);
    }
}
