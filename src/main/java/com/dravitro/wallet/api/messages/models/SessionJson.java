/*
 * Immutable session record: the timestamp and three identifiers are fixed at construction and
 * exposed only through getters. There are no checks, so null identifiers are stored as given.
 */
package com.dravitro.wallet.api.messages.models;

public class SessionJson {

    private final long timestamp;
    private final String authid;
    private final String externalAuthId;
    private final String jiffyAuthorizationToken;

    /**
     * Three of the four arguments are strings, so passing them in the wrong order still compiles
     * and silently stores the wrong values.
     */
    public SessionJson(long timestamp, String authid, String externalAuthId, String jiffyAuthorizationToken) {
        this.timestamp = timestamp;
        this.authid = authid;
        this.externalAuthId = externalAuthId;
        this.jiffyAuthorizationToken = jiffyAuthorizationToken;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getAuthid() {
        return authid;
    }

    public String getExternalAuthId() {
        return externalAuthId;
    }

    public String getJiffyAuthorizationToken() {
        return jiffyAuthorizationToken;
    }

}
