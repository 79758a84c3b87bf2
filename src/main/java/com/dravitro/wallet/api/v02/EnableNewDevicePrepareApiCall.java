/*
 * Binds an EnableNewDevicePrepare request to a ResponseEnableNewDevicePrepare reply as a
 * protocol-version-2 ApiCall with ciphered parameters.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.EnableNewDevicePrepare;
import com.dravitro.wallet.api.messages.responses.ResponseEnableNewDevicePrepare;

public class EnableNewDevicePrepareApiCall extends ApiCall<EnableNewDevicePrepare, ResponseEnableNewDevicePrepare> {

    /**
     * Carries "007", the lowest code string of the EnableNewDevice calls here. Like Accept,
     * CompleteBoarding and NoPincode, it uses the six-argument super constructor without boolean
     * flags.
     */
    public EnableNewDevicePrepareApiCall(EnableNewDevicePrepare _request) {
        super(ProtocolVersion.PROTOCOL_VERSION_V2,
                "007",
                "enableNewDevicePrepare",
                ParameterType.PARAMETER_CIPHERED,
                _request,
                ResponseEnableNewDevicePrepare.class);
    }
}
