/*
 * Declares the version 2 call that sends a DisableWallet request with ciphered parameters and
 * reads only the base ApiResponse back.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.DisableWallet;

/**
 * Unregister user from wallet
 */
public class UnregisterUserApiCall extends ApiCall<DisableWallet, ApiResponse> {
    public UnregisterUserApiCall(DisableWallet data) {
        // Passes code "00E" and name "unregisterUser" with true, true, even though the request
        // type is named DisableWallet.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "00E", "unregisterUser",
                ParameterType.PARAMETER_CIPHERED, true, true, data, ApiResponse.class);
    }
}
