/*
 * Binds a SetDeviceFingerprint request to the plain ApiResponse type as a protocol version 1 call
 * named setDeviceFingerprint with identifier "086" and ciphered parameters.
 */
package com.dravitro.wallet.api.v01;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.SetDeviceFingerprint;

@Deprecated
public class SetDeviceFingerprintApiCall extends ApiCall<SetDeviceFingerprint, ApiResponse> {

    public SetDeviceFingerprintApiCall(SetDeviceFingerprint usecase) {
        super(ProtocolVersion.PROTOCOL_VERSION_V1, "086", "setDeviceFingerprint",
                ParameterType.PARAMETER_CIPHERED, true, true, usecase, ApiResponse.class);
    }

}
