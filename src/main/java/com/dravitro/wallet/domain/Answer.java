/*
 * Pairs an answer text with a question id, each written through its own setter.
 */
package com.dravitro.wallet.domain;

public class Answer {
    private String answerText;
    private long idQuestion;

    public void setAnswerText(String answerText) {
        this.answerText = answerText;
    }

    public void setIdQuestion(long idQuestion) {
        this.idQuestion = idQuestion;
    }
}
