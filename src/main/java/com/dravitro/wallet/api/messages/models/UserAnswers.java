/*
 * Request body pairing the answers with a session. It has setters only, so it is filled in and
 * then serialized, never read here.
 */
package com.dravitro.wallet.api.messages.models;

public class UserAnswers {
    private Answers answers;
    private SessionJson session;

    public void setAnswers(Answers answers) {
        this.answers = answers;
    }

    public void setSession(SessionJson session) {
        this.session = session;
    }
}
