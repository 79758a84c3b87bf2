/*
 * Declares the version 2 call that sends a GetWalletStatus request with ciphered parameters and
 * reads the reply as ResponseGetWalletStatus.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.GetWalletStatus;
import com.dravitro.wallet.api.messages.responses.ResponseGetWalletStatus;

/**
 * Get wallet status
 */
public class GetWalletStatusApiCall extends ApiCall<GetWalletStatus, ResponseGetWalletStatus> {
    public GetWalletStatusApiCall(GetWalletStatus data) {
        // Passes code "213" and name "walletStatus" through the six-argument super constructor,
        // which omits the two boolean arguments that calls such as LogoutApiCall supply.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "213", "walletStatus",
                ParameterType.PARAMETER_CIPHERED, data, ResponseGetWalletStatus.class);
    }
}
