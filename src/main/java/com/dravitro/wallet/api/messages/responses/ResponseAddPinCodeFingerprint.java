/*
 * Holds the fingerprint token returned when a PIN code fingerprint is added, exposed through a
 * plain getter and setter.
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;

public class ResponseAddPinCodeFingerprint extends ApiResponse {
    private String fingerprintToken;

    public String getFingerprintToken() {
        return fingerprintToken;
    }

    public void setFingerprintToken(String fingerprintToken) {
        this.fingerprintToken = fingerprintToken;
    }
}
