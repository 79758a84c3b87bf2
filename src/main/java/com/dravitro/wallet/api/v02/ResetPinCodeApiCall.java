/*
 * Declares the version 2 call that sends a ResetPinCode request with ciphered parameters and reads
 * the reply as ResponseResetPinCode.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.ResetPinCode;
import com.dravitro.wallet.api.messages.responses.ResponseResetPinCode;

/**
 * Reset pin code api call
 */
public class ResetPinCodeApiCall extends ApiCall<ResetPinCode, ResponseResetPinCode> {
    public ResetPinCodeApiCall(ResetPinCode data) {
        // Passes code "077" with a null name through the six-argument super constructor, so no
        // boolean arguments are given.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "077", null, ParameterType.PARAMETER_CIPHERED,
                data, ResponseResetPinCode.class);
    }
}
