/*
 * Session request with no payload of its own that asks for all questions; its reply type is
 * ResponseGetAllQuestions.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.responses.ResponseGetAllQuestions;

public class GetAllQuestions extends ApiSessionRequest<ResponseGetAllQuestions> {

    public GetAllQuestions() {
        super(RequestType.GET_ALL_QUESTIONS);
    }
}
