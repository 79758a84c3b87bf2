/*
 * Base for requests that carry a session block. The timestamp and session id are taken from the
 * global session core when the request is constructed.
 */
package com.dravitro.wallet.api.messages.base;

import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.models.SessionJson;

public abstract class ApiSessionRequest <T extends ApiResponse> extends ApiRequest<T> {

    private final SessionJson session;

    protected ApiSessionRequest(RequestType requestType) {
        super(requestType);
        // Because this is a snapshot, a request built before the session changes still sends the
        // old id. The last two arguments are always null here.
        this.session = new SessionJson(Sparkling18Core.coreManager.sessionCore.getSessionTimestamp(),
                Sparkling18Core.coreManager.sessionCore.getSessionId(), null, null);
    }

    public final SessionJson getSession() {
        return session;
    }
}
