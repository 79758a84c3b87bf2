/*
 * Wraps an AccountRecovery request as a protocol-version-2 ApiCall whose reply is typed as
 * ResponseAccountRecovery. Every setting is fixed in the constructor and handed to ApiCall.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.AccountRecovery;
import com.dravitro.wallet.api.messages.responses.ResponseAccountRecovery;

public class AccountRecoveryApiCall extends ApiCall<AccountRecovery, ResponseAccountRecovery> {

    /**
     * Passes null for the name string where most calls in this package pass one, and uses the
     * six-argument super constructor.
     */
    public AccountRecoveryApiCall(AccountRecovery _request) {
        super(ProtocolVersion.PROTOCOL_VERSION_V2,
                "07C",
                null,
                ParameterType.PARAMETER_CIPHERED,
                _request,
                ResponseAccountRecovery.class);
    }
}
