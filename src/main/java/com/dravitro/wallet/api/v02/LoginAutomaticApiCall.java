/*
 * Declares the version 2 call that sends a LoginAutomatic request with ciphered parameters and
 * reads the reply as ResponseLoginAutomatic.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.LoginAutomatic;
import com.dravitro.wallet.api.messages.responses.ResponseLoginAutomatic;

/**
 * Automatic login api call
 */
public class LoginAutomaticApiCall extends ApiCall<LoginAutomatic, ResponseLoginAutomatic> {
    public LoginAutomaticApiCall(LoginAutomatic data) {
        // Code "002" sits between the codes of the two other login calls, "001" for interactive
        // login and "003" for the PIN code login.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "002", "loginAutomatic",
                ParameterType.PARAMETER_CIPHERED, data, ResponseLoginAutomatic.class);
    }
}
