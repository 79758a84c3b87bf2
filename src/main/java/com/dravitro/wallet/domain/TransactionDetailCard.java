/*
 * Read-only record with getters only: alias, pan and status description, an amount and currency
 * kept as strings with their own decimal-digit count, and a card id held as a Long that may be
 * null.
 */
package com.dravitro.wallet.domain;

public class TransactionDetailCard {
    private String alias;
    private String amount;
    private String currency;
    private int decimalDigits;
    private Long idCard;
    private String pan;
    private String statusDescription;

    public String getAlias() {
        return alias;
    }

    public String getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public int getDecimalDigits() {
        return decimalDigits;
    }

    public Long getIdCard() {
        return idCard;
    }

    public String getPan() {
        return pan;
    }

    public String getStatusDescription() {
        return statusDescription;
    }
}
