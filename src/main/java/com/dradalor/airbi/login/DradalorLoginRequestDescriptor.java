package com.dradalor.airbi.login;

/**
 * The login request: the fields the hotspot's redirect passes in its Location query
 * (the field names are the query's keys), plus the account's credentials.
 */
public class DradalorLoginRequestDescriptor {
    private String gateway;
    private String mac;
    private String ip;
    private String location;
    private String username;
    private String password;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
