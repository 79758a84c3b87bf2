/*
 * Read-only pair of a long id and a text, with getters only.
 */
package com.dravitro.wallet.domain;

public class Question {
    private long id;
    private String text;

    public long getId() {
        return id;
    }

    public String getText() {
        return text;
    }
}
