/*
 * Declares the version 2 call that sends a GetTableTransaction request with ciphered parameters
 * and maps the reply onto ResponseGetTableTransaction.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.GetTableTransaction;
import com.dravitro.wallet.api.messages.responses.ResponseGetTableTransaction;

/**
 * Get table transaction api call
 */
public class GetTableTransactionApiCall extends ApiCall<GetTableTransaction, ResponseGetTableTransaction> {
    public GetTableTransactionApiCall(GetTableTransaction data) {
        // Code "079" goes with a null name, as it does for ResetPinCodeApiCall and
        // StartResetPasswordApiCall, where most of these calls pass a name string beside the code.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "079", null, ParameterType.PARAMETER_CIPHERED, data,
                ResponseGetTableTransaction.class);
    }
}
