/*
 * Keeps two kinds of session state for the wallet: a pcp session obtained from the start-session
 * API call in init, and a current session (id, timestamp, external id) that other code sets
 * directly. Both start at, and reset to, a shared placeholder id, and the pcp type starts at
 * SESSION_NONE, which is the only state in which init will contact the server. A busy flag keeps
 * overlapping init calls from issuing a second request.
 */
package com.dravitro.wallet.core;

import com.dravitro.utils.core.EncryptionCore;
import com.dravitro.utils.debug.Log;
import com.dravitro.wallet.api.APIExecutor;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.api.messages.requests.StartSession;
import com.dravitro.wallet.api.messages.responses.ResponseStartSession;
import com.dravitro.wallet.api.v02.StartSessionApiCall;
import com.dravitro.wallet.interfaces.Callback;

@SuppressWarnings("unused")
public class SessionCore {

    /**
     * Placeholder id used by both reset methods; isValidSession treats only this exact value as
     * "no session".
     */
    private static final String EMPTY_SESSION_ID = "00000000000000000000000000000000";

    private APIExecutor apiExecutor;
    private EncryptionCore encryptionCore;

    /*
     * Busy flag used to avoid multiple init calls.
     * 
     */
    private boolean initAlreadyCalled = false;

    private String sessionId;
    private long sessionTimestamp;

    private String pcpSessionId;
    private SessionType pcpSessionType;
    private String externalSessionId;

    @SuppressWarnings("WeakerAccess")
    public enum SessionType {
        SESSION_NONE (0),
        SESSION_NOT_AUTH (1),
        SESSION_AUTH (2);

        public final int code;

        /**
         * Linear scan over the three constants; any code other than 0, 1 or 2 yields null rather
         * than an exception.
         */
        public static SessionType fromCode(int code) {
            for(SessionType sessionType : values()) {
                if (sessionType.code == code) {
                    return sessionType;
                }
            }
            return null;
        }

        SessionType(int code) {
            this.code = code;
        }
    }

    public SessionCore(APIExecutor apiExecutor, EncryptionCore encryptionCore) {

        this.apiExecutor = apiExecutor;
        this.encryptionCore = encryptionCore;

        // Reset Session Ids 
        this.resetPcpSession();
        // Both resets run here so isValidSession has a non-null id to compare and init sees
        // SESSION_NONE on its first call.
        this.resetSession();
    }

    public void init(final Callback<ResponseStartSession> callback) {

        // Returns early when a pcp session already exists or a request is in flight; the callback
        // then receives success(null), so callers must accept a null result.
        if ((pcpSessionType != SessionType.SESSION_NONE) || initAlreadyCalled) {

            if (callback != null) {
                callback.success(null);
            }
            return;
        }

        initAlreadyCalled = true;

        StartSessionApiCall startSessionApiCall = new StartSessionApiCall(new StartSession());

        // The busy flag is cleared on both success and failure, so a failed start lets the next
        // init call try again.
        apiExecutor.execute(startSessionApiCall, new Callback<ResponseStartSession>() {
            @Override
            public void success(ResponseStartSession result) {

                // The web key is set up from the response before the session id and type are
                // stored, so callers see the new session only once its key is in place.
                encryptionCore.initWebKey(result.getCryptoKey());

                Log.d("NEXI-WALLET-SDK-SLIM",
                        "< startSession(): SUCCESS" +
                                "\n sessionID: " + result.getSessionId() +
                                "\n sessionType: " + result.getSessionType()
                );

                setPcpSessionId(result.getSessionId());
                setPcpSessionType(result.getSessionType());

                // Cleared before notifying the caller, so a nested init from the callback is not
                // blocked by the flag.
                initAlreadyCalled = false;
                if (callback != null) {
                    callback.success(result);
                }
            }

            @Override
            public void failure(ErrorCode code, String message) {

                Log.d("NEXI-WALLET-SDK-SLIM", "< startSession(): FAILURE");
                initAlreadyCalled = false;

                if (callback != null) {
                    callback.failure(code, message);
                }
            }
        });
    }

    public String getSessionId() {
        return sessionId;
    }

    public long getSessionTimestamp() {
        return sessionTimestamp;
    }

    public boolean isValidSession() {

        // Requires sessionId to be non-null; setSessionId(null) makes this call throw.
        return !sessionId.equals(EMPTY_SESSION_ID);
    }

    public String getPcpSessionId() {
        return pcpSessionId;
    }

    public SessionType getPcpSessionType() {
        return pcpSessionType;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSessionTimestamp(long sessionTimestamp) {
        this.sessionTimestamp = sessionTimestamp;
    }

    public void setPcpSessionType(SessionType sessionType) {
        this.pcpSessionType = sessionType;

    }
    public void setPcpSessionId(String sessionId) {
        this.pcpSessionId = sessionId;

    }

    /**
    *        Reset Pcp related session data 
    *
    */
    public void resetPcpSession() {

        this.pcpSessionId = EMPTY_SESSION_ID;
        this.pcpSessionType = SessionType.SESSION_NONE;

    }

    /**
     *        Reset current session data 
     *
     */
    public void resetSession() {
        this.sessionId = EMPTY_SESSION_ID;
        this.sessionTimestamp = 0;
    }

    /**
     * @return current external session id
     */
    public String getExternalSessionId() { return externalSessionId;}

    public void setExternalSessionId(String externalSessionId) {this.externalSessionId = externalSessionId;}

    /**
     *        Reset Current session during PIN change' procedure
     *
     * @param currSessionId New session id
     * @param externalSessionId New external session id
     * @param timeStamp Timestamp of the new session
     *
     */
    public void resetSessionAfterPinChange(String currSessionId, String externalSessionId, Long timeStamp) {
        this.sessionId = currSessionId;
        this.externalSessionId = externalSessionId;
        // timeStamp is unboxed into the primitive field, so passing null throws a
        // NullPointerException.
        this.sessionTimestamp = timeStamp;
    }

}
