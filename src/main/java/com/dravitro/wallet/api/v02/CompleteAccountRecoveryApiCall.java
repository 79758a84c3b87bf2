/*
 * Binds a CompleteAccountRecovery request to a ResponseCompleteAccountRecovery reply as a
 * version-2 ApiCall with ciphered parameters.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.CompleteAccountRecovery;
import com.dravitro.wallet.api.messages.responses.ResponseCompleteAccountRecovery;

public class CompleteAccountRecoveryApiCall extends ApiCall<CompleteAccountRecovery, ResponseCompleteAccountRecovery> {

    /**
     * Has the same form as AccountRecoveryApiCall: both pass null for the name string and use code
     * strings "07C" and "07D". Keep the two in step when changing either.
     */
    public CompleteAccountRecoveryApiCall(CompleteAccountRecovery _request) {
        super(ProtocolVersion.PROTOCOL_VERSION_V2,
                "07D",
                null,
                ParameterType.PARAMETER_CIPHERED,
                _request,
                ResponseCompleteAccountRecovery.class);
    }
}
