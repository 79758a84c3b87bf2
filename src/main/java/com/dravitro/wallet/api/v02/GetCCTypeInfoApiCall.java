/*
 * Binds a GetCcTypeInfo request to a ResponseCcTypeInfo reply as a version-2 ApiCall with ciphered
 * parameters. The class spells the abbreviation "CC", while the message types spell it "Cc".
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.GetCcTypeInfo;
import com.dravitro.wallet.api.messages.responses.ResponseCcTypeInfo;

public class GetCCTypeInfoApiCall extends ApiCall<GetCcTypeInfo, ResponseCcTypeInfo> {

    /**
     * Passes the name string "getCCTypeInfo" and the code "121" to ApiCall unchanged.
     */
    public GetCCTypeInfoApiCall(GetCcTypeInfo _request) {
        super(ProtocolVersion.PROTOCOL_VERSION_V2,
                "121",
                "getCCTypeInfo",
                ParameterType.PARAMETER_CIPHERED,
                _request,
                ResponseCcTypeInfo.class);
    }
}
