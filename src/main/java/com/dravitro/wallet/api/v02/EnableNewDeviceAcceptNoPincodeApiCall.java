/*
 * Binds an EnableNewDeviceAcceptNoPincode request to a ResponseEnableNewDeviceAcceptNoPincode
 * reply as a version-2 ApiCall with ciphered parameters.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.EnableNewDeviceAcceptNoPincode;
import com.dravitro.wallet.api.messages.responses.ResponseEnableNewDeviceAcceptNoPincode;

public class EnableNewDeviceAcceptNoPincodeApiCall extends ApiCall<EnableNewDeviceAcceptNoPincode, ResponseEnableNewDeviceAcceptNoPincode> {

    /**
     * Parallels EnableNewDeviceAcceptApiCall but has its own code "00B", name string and message
     * types. The two are not interchangeable, even though their other super arguments match.
     */
    public EnableNewDeviceAcceptNoPincodeApiCall(EnableNewDeviceAcceptNoPincode _request) {
        super(ProtocolVersion.PROTOCOL_VERSION_V2,
                "00B",
                "enableNewDeviceAcceptNoPincode",
                ParameterType.PARAMETER_CIPHERED,
                _request,
                ResponseEnableNewDeviceAcceptNoPincode.class);
    }
}
