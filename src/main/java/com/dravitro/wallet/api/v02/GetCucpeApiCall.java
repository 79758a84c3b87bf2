/*
 * Binds a GetCucpe request to a ResponseCucpe reply as a protocol-version-2 ApiCall with ciphered
 * parameters.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.GetCucpe;
import com.dravitro.wallet.api.messages.responses.ResponseCucpe;

public class GetCucpeApiCall extends ApiCall<GetCucpe, ResponseCucpe> {

    /**
     * The name string "getcucpe" is all lower case, unlike the camel-case names elsewhere, and is
     * passed through as written.
     */
    public GetCucpeApiCall(GetCucpe _request) {
        super(ProtocolVersion.PROTOCOL_VERSION_V2,
                "005",
                "getcucpe",
                ParameterType.PARAMETER_CIPHERED,
                _request,
                ResponseCucpe.class);
    }
}
