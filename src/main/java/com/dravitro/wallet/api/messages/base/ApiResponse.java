/*
 * Base for parsed replies. It keeps the session id and type that `init` copies from a
 * `BaseResponse` header, while subclasses add the body fields that Gson fills.
 */
package com.dravitro.wallet.api.messages.base;

import com.dravitro.wallet.core.SessionCore;

public class ApiResponse {
    
    private String sessionId;
    
    private SessionCore.SessionType sessionType;

    public void init(BaseResponse baseResponse) {
        this.sessionId = baseResponse.sessionId;
        this.sessionType = baseResponse.sessionType;
    }

    public String getSessionId() {
        return sessionId;
    }

    public SessionCore.SessionType getSessionType() {
        return sessionType;
    }
}
