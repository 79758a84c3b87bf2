/*
 * Opening request of a session, typed to expect a ResponseStartSession. It carries only a fixed
 * version string that cannot be set per instance.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.responses.ResponseStartSession;

public class StartSession extends ApiRequest<ResponseStartSession> {
    private final String version = "2.0.0";

    public StartSession() {
        super(RequestType.START_SESSION);
    }

    public String getVersion() {
        return version;
    }
}
