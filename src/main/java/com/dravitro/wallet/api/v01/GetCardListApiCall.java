/*
 * Binds a GetCardList request to ResponseCardList as a protocol version 1 call named getCardList
 * with identifier "026" and ciphered parameters.
 */
package com.dravitro.wallet.api.v01;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.GetCardList;
import com.dravitro.wallet.api.messages.responses.ResponseCardList;

public class GetCardListApiCall extends ApiCall<GetCardList, ResponseCardList> {

    public GetCardListApiCall(GetCardList usecase) {
        // The boolean flags are false then true, the same pair the MDES info, digitization and
        // eligibility calls pass.
        super(ProtocolVersion.PROTOCOL_VERSION_V1, "026", "getCardList",
                ParameterType.PARAMETER_CIPHERED, false, true, usecase, ResponseCardList.class);
    }
}
