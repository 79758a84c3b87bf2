/*
 * Response to starting a session, carrying one cryptoKey string on top of ApiResponse through a
 * plain getter and setter.
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;

public class ResponseStartSession extends ApiResponse {
    private String cryptoKey;

    public ResponseStartSession() {

    }

    public String getCryptoKey() {
        return cryptoKey;
    }

    public void setCryptoKey(String cryptoKey) {
        this.cryptoKey = cryptoKey;
    }
}
