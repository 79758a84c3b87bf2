/*
 * Login reply holding one code; with no setter or constructor argument, only a deserializer fills
 * it.
 */
package com.dradalor.airbi.login;

public class DradalorLoginResponseDescriptor {
    private String code;

    public String getCode() {
        return code;
    }
}
