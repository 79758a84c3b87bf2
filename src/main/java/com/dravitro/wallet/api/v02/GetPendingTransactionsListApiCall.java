/*
 * Binds a GetPendingTransactionsList request to a ResponsePendingTransactionsList reply as a
 * version-2 ApiCall with ciphered parameters.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.GetPendingTransactionsList;
import com.dravitro.wallet.api.messages.responses.ResponsePendingTransactionsList;

public class GetPendingTransactionsListApiCall extends ApiCall<GetPendingTransactionsList, ResponsePendingTransactionsList> {

    /**
     * Passes the name "getTransactionByStatus" rather than one built from the class name, with
     * code string "212" and no boolean flags.
     */
    public GetPendingTransactionsListApiCall(GetPendingTransactionsList _request) {
        super(ProtocolVersion.PROTOCOL_VERSION_V2,
                "212",
                "getTransactionByStatus",
                ParameterType.PARAMETER_CIPHERED,
                _request,
                ResponsePendingTransactionsList.class);
    }
}
