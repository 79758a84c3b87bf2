/*
 * Declares the version 2 call that sends a RegisterWalletUser request with ciphered parameters and
 * reads the reply as ResponseRegisterUser.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.RegisterWalletUser;
import com.dravitro.wallet.api.messages.responses.ResponseRegisterUser;

/**
 * Register wallet user api call
 */
public class RegisterWalletUserApiCall extends ApiCall<RegisterWalletUser, ResponseRegisterUser> {
    public RegisterWalletUserApiCall(RegisterWalletUser data) {
        // Passes code "006" and name "registerWalletUser"; the response type is
        // ResponseRegisterUser, without the Wallet in the request's name.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "006", "registerWalletUser",
                ParameterType.PARAMETER_CIPHERED, data, ResponseRegisterUser.class);
    }
}
