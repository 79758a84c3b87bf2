/*
 * Declares the version 2 call that sends a LoginWithPincode request with ciphered parameters and
 * reads the reply as ResponseLoginWithPincode.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.LoginWithPincode;
import com.dravitro.wallet.api.messages.responses.ResponseLoginWithPincode;

/**
 * Login With Pin Code ApiCall
 */
public class LoginWithPinCodeApiCall extends ApiCall<LoginWithPincode, ResponseLoginWithPincode> {
    public LoginWithPinCodeApiCall(LoginWithPincode data) {
        // Passes code "003" and name "loginWithPincode"; the class name spells PinCode while the
        // request, response and name strings use Pincode.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "003", "loginWithPincode",
                ParameterType.PARAMETER_CIPHERED, data, ResponseLoginWithPincode.class);
    }
}
