/*
 * Session request that carries a list of Answer objects, wrapped in a ListJson together with their
 * count.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.models.ListJson;
import com.dravitro.wallet.domain.Answer;

import java.util.List;

public class ChangePinCodeExternalSignUpSendOtp extends ApiSessionRequest<ApiResponse> {

    private ListJson<Answer> answers;

    public ChangePinCodeExternalSignUpSendOtp(List<Answer> answers) {
        super(RequestType.ADD_BILLING_ADDRESS);
        // With null answers the wrapper is never created and the field stays null. An empty list
        // still produces a wrapper with count 0.
        if (answers != null) {
            this.answers = new ListJson<>();
            this.answers.setCount(answers.size());
            this.answers.setItem(answers);
        }
    }

    public ListJson<Answer> getAnswers() {
        return answers;
    }

    public void setAnswers(ListJson<Answer> answers) {
        this.answers = answers;
    }
}
