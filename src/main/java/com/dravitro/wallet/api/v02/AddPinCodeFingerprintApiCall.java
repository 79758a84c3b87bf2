/*
 * Pairs an AddPinCodeFingerprint request with a ResponseAddPinCodeFingerprint reply as a version-2
 * ApiCall with ciphered parameters.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.AddPinCodeFingerprint;
import com.dravitro.wallet.api.messages.responses.ResponseAddPinCodeFingerprint;

public class AddPinCodeFingerprintApiCall extends ApiCall<AddPinCodeFingerprint, ResponseAddPinCodeFingerprint> {

    /**
     * The name string "enableFingerprint" differs from the class name and is passed unchanged.
     * DeletePinCodeFingerprintApiCall passes "disableFingerprint" with code "081", beside this
     * call's "080".
     */
    public AddPinCodeFingerprintApiCall(AddPinCodeFingerprint _request) {
        super(ProtocolVersion.PROTOCOL_VERSION_V2,
                "080",
                "enableFingerprint",
                ParameterType.PARAMETER_CIPHERED,
                _request,
                ResponseAddPinCodeFingerprint.class);
    }
}
