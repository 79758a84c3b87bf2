/*
 * Serializable, immutable pair of a stripe id and a position, built one per PIN position by
 * PincodeJson.cucpeFromPin.
 */
package com.dravitro.wallet.api.messages.models;

import java.io.Serializable;

public class CucpeJson implements Serializable {
    private final long id;
    private final int pos;

    public CucpeJson(long id, int pos) {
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
