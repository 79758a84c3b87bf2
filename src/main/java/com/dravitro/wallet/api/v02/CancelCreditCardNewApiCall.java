/*
 * Wraps a CancelCreditCardNew request as a version-2 ApiCall with ciphered parameters. Its reply
 * is the plain ApiResponse base type, so no call-specific response fields are declared.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.CancelCreditCardNew;

public class CancelCreditCardNewApiCall extends ApiCall<CancelCreditCardNew, ApiResponse> {

    /**
     * Uses the eight-argument super constructor and passes true for both boolean flags before the
     * request.
     */
    public CancelCreditCardNewApiCall(CancelCreditCardNew _request) {
        super(ProtocolVersion.PROTOCOL_VERSION_V2,
                "012",
                "removeCreditCard",
                ParameterType.PARAMETER_CIPHERED,
                true,
                true,
                _request,
                ApiResponse.class);
    }
}
