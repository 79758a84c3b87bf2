/*
 * Immutable login outcome made of a short code and a message; only the code has a getter.
 */
package com.dradalor.airbi.login;

public class LoginResultDescriptor {
    private final short code;
    private final String message;

    public LoginResultDescriptor(short code, String message) {
        this.code = code;
        this.message = message;
    }

    public short getCode() {
        return code;
    }
}
