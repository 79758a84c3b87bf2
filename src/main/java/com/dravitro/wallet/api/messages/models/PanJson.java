/*
 * Immutable pair of a stripe id and a position; PartialCcJson builds one per requested position.
 */
package com.dravitro.wallet.api.messages.models;

public class PanJson {

    private final long id;
    private final int pos;

    public PanJson(long id, int pos) {
        this.id = id;
        this.pos = pos;
    }

    public long getId() {
        return id;
    }

    public int getPos() {
        return pos;
    }
}
