/*
 * Holds an account-recovery reply: the user id and a ListJson of Question items, both nullable and
 * settable.
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.models.ListJson;
import com.dravitro.wallet.domain.Question;

public class ResponseAccountRecovery extends ApiResponse {
    private Long idUser;
    /**
     * Left null until set; readers must null-check before iterating.
     */
    private ListJson<Question> questions;

    public Long getIdUser() {
        return idUser;
    }

    public void setIdUser(Long idUser) {
        this.idUser = idUser;
    }

    public ListJson<Question> getQuestions() {
        return questions;
    }

    public void setQuestions(ListJson<Question> questions) {
        this.questions = questions;
    }
}
