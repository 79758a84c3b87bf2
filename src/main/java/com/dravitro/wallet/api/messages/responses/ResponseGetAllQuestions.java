/*
 * Wraps a ListJson of Question items for a get-all-questions reply.
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.models.ListJson;
import com.dravitro.wallet.domain.Question;

public class ResponseGetAllQuestions extends ApiResponse {
    /**
     * Starts as an empty ListJson, so getQuestions returns non-null unless setQuestions is passed
     * null.
     */
    private ListJson<Question> questions = new ListJson<Question>();

    public ListJson<Question> getQuestions() {
        return questions;
    }

    public void setQuestions(ListJson<Question> questions) {
        this.questions = questions;
    }
}
