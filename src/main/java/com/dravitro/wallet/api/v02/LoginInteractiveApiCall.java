/*
 * Declares the version 2 call that sends a LoginInteractive request with ciphered parameters and
 * reads the reply as ResponseLoginInteractive.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.LoginInteractive;
import com.dravitro.wallet.api.messages.responses.ResponseLoginInteractive;

/**
 * Interactive login api call
 */
public class LoginInteractiveApiCall extends ApiCall<LoginInteractive, ResponseLoginInteractive> {
    public LoginInteractiveApiCall(LoginInteractive data) {
        // Passes code "001" and name "loginInteractive" through the six-argument super
        // constructor, so the caller gives only the request data.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "001", "loginInteractive",
                ParameterType.PARAMETER_CIPHERED, data, ResponseLoginInteractive.class);
    }
}
