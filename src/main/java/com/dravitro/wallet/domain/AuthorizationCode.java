package com.dravitro.wallet.domain;

import java.io.Serializable;

/**
 * Represents the authorization given by the user, either as a pin or as a token
 */
public class AuthorizationCode implements Serializable {

    /**
     * The public constructors give either a pin or a token. The other field is always null.
     */
    private final Pin pin;
    private final String token;

    public AuthorizationCode(Pin pin) {
        this(pin, null);
    }

    public AuthorizationCode(String token) {
        this(null, token);
    }

    private AuthorizationCode(Pin pin, String token) {
        this.pin = pin;
        this.token = token;
    }

    public Pin getPin() {
        return pin;
    }

    public String getToken() {
        return token;
    }

}
