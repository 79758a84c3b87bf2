/*
 * Binds a GetCardListNew request to a ResponseCardList reply as a version-2 ApiCall with ciphered
 * parameters.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.GetCardListNew;
import com.dravitro.wallet.api.messages.responses.ResponseCardList;

public class GetCardListNewApiCall extends ApiCall<GetCardListNew, ResponseCardList> {

    /**
     * Passes the name "getCreditCards" rather than the class name. A change to ResponseCardList
     * also changes how GetCardListForTransactionApiCall's reply is typed.
     */
    public GetCardListNewApiCall(GetCardListNew _request) {
        super(ProtocolVersion.PROTOCOL_VERSION_V2,
                "010",
                "getCreditCards",
                ParameterType.PARAMETER_CIPHERED,
                _request,
                ResponseCardList.class);
    }
}
