/*
 * Binds an EnableNewDeviceAccept request to a ResponseEnableNewDeviceAccept reply as a
 * protocol-version-2 ApiCall with ciphered parameters.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.EnableNewDeviceAccept;
import com.dravitro.wallet.api.messages.responses.ResponseEnableNewDeviceAccept;

public class EnableNewDeviceAcceptApiCall extends ApiCall<EnableNewDeviceAccept, ResponseEnableNewDeviceAccept> {

    /**
     * This is one of five EnableNewDevice calls here, whose codes are "007" for prepare, "008" for
     * req, "009" for accept, "00A" for complete boarding and "00B" for accept without PIN code.
     */
    public EnableNewDeviceAcceptApiCall(EnableNewDeviceAccept _request) {
        super(ProtocolVersion.PROTOCOL_VERSION_V2,
                "009",
                "enableNewDeviceAccept",
                ParameterType.PARAMETER_CIPHERED,
                _request,
                ResponseEnableNewDeviceAccept.class);
    }
}
