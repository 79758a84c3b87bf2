/*
 * Binds a GetCardListForTransaction request to ResponseCardList, the same reply type
 * GetCardListNewApiCall uses, as a protocol-version-2 ApiCall with ciphered parameters.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.GetCardListForTransaction;
import com.dravitro.wallet.api.messages.responses.ResponseCardList;

public class GetCardListForTransactionApiCall extends ApiCall<GetCardListForTransaction, ResponseCardList> {

    /**
     * Passes the name string "getCreditCardsForTransaction" and code "013", unlike the plain
     * card-list call's "010". The shared reply type does not make the two calls interchangeable.
     */
    public GetCardListForTransactionApiCall(GetCardListForTransaction _request) {
        super(ProtocolVersion.PROTOCOL_VERSION_V2,
                "013",
                "getCreditCardsForTransaction",
                ParameterType.PARAMETER_CIPHERED,
                _request,
                ResponseCardList.class);
    }
}
