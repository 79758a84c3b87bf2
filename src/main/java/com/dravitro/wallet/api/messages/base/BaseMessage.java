/*
 * Holds the header of a framed message — protocol version, session type, session id and request
 * type — plus the text that follows it. One constructor parses a reply body by fixed character
 * offsets. Another builds an outgoing header from the global session core and prefixes the
 * parameter type code to the message. `computeMessage` joins the parts back in the same order. The
 * setters let callers change any part before `computeMessage` runs.
 */
package com.dravitro.wallet.api.messages.base;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.ApiAsyncResponse;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.core.SessionCore;

import java.io.IOException;

public class BaseMessage {

    /**
     * Declared here but not read by this class's methods.
     */
    static final Gson GSON_INSTANCE = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();

    protected String protocolVersion;
    protected String sessionId;
    protected SessionCore.SessionType sessionType;
    protected RequestType requestType;
    protected String remaining;

    // DeSerialize new message from response
    protected BaseMessage(ApiAsyncResponse apiAsyncResponse) throws IOException {
        String message = apiAsyncResponse.getBody();

        // Layout: characters 0–1 are the version, 2 is the session type digit, 3–34 the
        // 32-character session id, 35–37 the request type code, and the trimmed rest is
        // `remaining`. A body shorter than 38 characters makes `substring` throw
        // `StringIndexOutOfBoundsException`.
        this.protocolVersion = message.substring(0, 2);
        this.sessionId = message.substring(3, 35);
        // Subtracting '0' turns a digit character into its value, e.g. '3' becomes 3.
        this.sessionType = SessionCore.SessionType.fromCode(message.charAt(2) - '0');
        this.requestType = RequestType.fromCode(message.substring(35, 38));
        this.remaining = message.substring(38).trim();

    }

    // Serialize response from new message
    protected BaseMessage(RequestType requestType, ParameterType parameterType, String message) {

        // Same rule as `ApiRequest`: only "1.3.0" selects "01".
        boolean useV2 = !"1.3.0".equals(Sparkling18Core.protocolVersion);
        protocolVersion = useV2 ? "02" : "01";
        this.sessionType = Sparkling18Core.coreManager.sessionCore.getPcpSessionType();
        this.sessionId = Sparkling18Core.coreManager.sessionCore.getPcpSessionId();
        this.requestType = requestType;
        this.remaining = parameterType.code() + message;
    }

    /**
     * Leaves every field null; they must be set through the setters before `computeMessage`, whose
     * `sessionType.code` throws `NullPointerException` otherwise.
     */
    protected BaseMessage() {
    }

    protected String computeMessage() {
        // Plain concatenation with no separators; a null string field appears as the text "null".
        return protocolVersion + sessionType.code + sessionId + requestType.code() + remaining;
    }

    public String getProtocolVersion() {
        return protocolVersion;
    }

    public void setProtocolVersion(String protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public SessionCore.SessionType getSessionType() {
        return sessionType;
    }

    public void setSessionType(SessionCore.SessionType sessionType) {
        this.sessionType = sessionType;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public RequestType getRequestType() {
        return requestType;
    }

    public void setRequestType(RequestType requestType) {
        this.requestType = requestType;
    }

    public String getRemaining() {
        return remaining;
    }

    public void setRemaining(String remaining) {
        this.remaining = remaining;
    }
}
