/*
 * Configuration triple read from the server. With no setters or constructor, only deserialization
 * fills it, and unset fields stay null.
 */
package com.dravitro.wallet.api.messages.models;

public class TerminalConfig {
    private String group;
    private String merchantAlias;
    private String secretKey;

    public String getGroup() {
        return group;
    }

    public String getMerchantAlias() {
        return merchantAlias;
    }

    public String getSecretKey() {
        return secretKey;
    }
}
