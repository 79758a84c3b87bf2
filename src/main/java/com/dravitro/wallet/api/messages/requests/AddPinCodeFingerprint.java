package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiSessionPincodeValidationRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.responses.ResponseAddPinCodeFingerprint;
import com.dravitro.wallet.domain.Pin;

/**
 * Asks for a fingerprint token for this pin; the twin of DeletePinCodeFingerprint.
 */
public class AddPinCodeFingerprint extends ApiSessionPincodeValidationRequest<ResponseAddPinCodeFingerprint> {

    public AddPinCodeFingerprint(Pin pin) {
        super(RequestType.NONE, pin);
    }
}
