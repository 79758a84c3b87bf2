/*
 * Wraps an EnableNewDeviceReq request as a version-2 ApiCall with ciphered parameters, answered by
 * the generic ApiResponse.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.EnableNewDeviceReq;

public class EnableNewDeviceReqApiCall extends ApiCall<EnableNewDeviceReq, ApiResponse> {

    /**
     * This is the only EnableNewDevice call here that uses the eight-argument super constructor,
     * with true for both flags, and the only one without a dedicated response type.
     */
    public EnableNewDeviceReqApiCall(EnableNewDeviceReq _request) {
        super(ProtocolVersion.PROTOCOL_VERSION_V2,
                "008",
                "enableNewDeviceReq",
                ParameterType.PARAMETER_CIPHERED,
                true,
                true,
                _request,
                ApiResponse.class);
    }
}
