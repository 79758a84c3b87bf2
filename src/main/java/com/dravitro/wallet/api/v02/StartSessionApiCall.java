/*
 * Declares the version 2 call that sends a StartSession request and reads the reply as
 * ResponseStartSession.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.StartSession;
import com.dravitro.wallet.api.messages.responses.ResponseStartSession;

/**
 * Start session api call
 */
public class StartSessionApiCall extends ApiCall<StartSession, ResponseStartSession> {
    public StartSessionApiCall(StartSession data) {
        // PARAMETER_BASE_64 is passed where every other call in this package listing passes
        // PARAMETER_CIPHERED; code "000" is the lowest code among them.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "000", "startSession",
                ParameterType.PARAMETER_BASE_64, data, ResponseStartSession.class);
    }
}
