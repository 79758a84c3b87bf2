package com.dravitro.wallet.domain;

/**
 * A payment instrument the user holds: its id, the user's alias for it and its number.
 */
public class Instrument {
    private final int id;
    private final String alias;
    protected String number;

    public Instrument(int id, String alias, String number) {
        this.id = id;
        this.alias = alias;
        this.number = number;
    }

    public int getId() {
        return id;
    }

    public String getAlias() {
        return alias;
    }

    public String getTypeName() {
        return null;
    }

    public String getIssuerName() {
        return null;
    }
}
