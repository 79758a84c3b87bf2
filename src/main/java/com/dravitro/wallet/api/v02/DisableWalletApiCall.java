/*
 * Wraps a DisableWallet request as a version-2 ApiCall with ciphered parameters, whose reply is
 * read as the base ApiResponse.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.DisableWallet;

public class DisableWalletApiCall extends ApiCall<DisableWallet, ApiResponse> {

    /**
     * Both boolean flags are true, the same as every other ApiResponse-typed call here except
     * CheckUserApiCall.
     */
    public DisableWalletApiCall(DisableWallet _request) {
        super(ProtocolVersion.PROTOCOL_VERSION_V2,
                "090",
                "disableWallet",
                ParameterType.PARAMETER_CIPHERED,
                true,
                true,
                _request,
                ApiResponse.class);
    }
}
