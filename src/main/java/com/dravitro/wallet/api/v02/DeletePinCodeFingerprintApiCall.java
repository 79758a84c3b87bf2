/*
 * Wraps a DeletePinCodeFingerprint request as a version-2 ApiCall with ciphered parameters,
 * answered by the generic ApiResponse rather than a dedicated response class.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.DeletePinCodeFingerprint;

public class DeletePinCodeFingerprintApiCall extends ApiCall<DeletePinCodeFingerprint, ApiResponse> {

    /**
     * Passes the name "disableFingerprint" and both flags true. The adding counterpart uses
     * "enableFingerprint", the six-argument constructor and its own response type.
     */
    public DeletePinCodeFingerprintApiCall(DeletePinCodeFingerprint _request) {
        super(ProtocolVersion.PROTOCOL_VERSION_V2,
                "081",
                "disableFingerprint",
                ParameterType.PARAMETER_CIPHERED,
                true,
                true,
                _request,
                ApiResponse.class);
    }
}
