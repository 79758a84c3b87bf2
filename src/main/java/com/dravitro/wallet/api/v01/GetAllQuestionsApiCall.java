/*
 * Binds a GetAllQuestions request to ResponseGetAllQuestions as a protocol version 1 call named
 * getAllQuestions with identifier "064" and ciphered parameters.
 */
package com.dravitro.wallet.api.v01;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.GetAllQuestions;
import com.dravitro.wallet.api.messages.responses.ResponseGetAllQuestions;

public class GetAllQuestionsApiCall extends ApiCall<GetAllQuestions, ResponseGetAllQuestions> {


    public GetAllQuestionsApiCall(GetAllQuestions usecase) {
        // Uses the shorter ApiCall constructor, which takes no boolean flags and leaves those
        // settings to that constructor.
        super(ProtocolVersion.PROTOCOL_VERSION_V1, "064", "getAllQuestions",
                ParameterType.PARAMETER_CIPHERED, usecase, ResponseGetAllQuestions.class);
    }


}
