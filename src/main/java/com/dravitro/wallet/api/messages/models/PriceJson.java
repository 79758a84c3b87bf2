/*
 * Serializable price held as an integer amount plus decimal digits and a currency code. getAmount
 * derives a BigDecimal through CurrencyUtils.parseAmount, while getAmountLong and setAmount work
 * with the raw long, so callers must pass setAmount the raw integer amount, not the BigDecimal
 * value.
 */
package com.dravitro.wallet.api.messages.models;

import com.dravitro.utils.data.CurrencyUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Currency;

public class PriceJson implements Serializable {
    private String name;
    //In the smaller units of currency
    private long amount;
    private Integer currencyId;
    private Integer decimalDigits;
    private String currencyCode;

    /**
     * Leaves amount at 0 and every other field null.
     */
    public PriceJson() {

    }

    /**
     * Copies field by field through the getters, using getAmountLong so the raw amount carries
     * over unchanged; input must be non-null.
     */
    public PriceJson(PriceJson input) {
        this(input.getName(), input.getAmountLong(), input.getCurrencyId(), input.getDecimalDigits(),
                input.getCurrencyCode());
    }

    public PriceJson(String name, long amount, Integer currencyId, Integer decimalDigits,
                     String currencyCode ) {
        this.name = name;
        this.amount = amount;
        this.currencyId = currencyId;
        this.decimalDigits = decimalDigits;
        this.currencyCode = currencyCode;
    }

    public String getName() {
        return name;
    }

    /**
     * decimalDigits is passed as it is, including null when it was never set.
     */
    public BigDecimal getAmount() {
        return CurrencyUtils.parseAmount(amount, decimalDigits);
    }

    public long getAmountLong() {
        return amount;
    }

    public Integer getCurrencyId() {
        return currencyId;
    }

    public Integer getDecimalDigits() {
        return decimalDigits;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    /**
     * Currency.getInstance throws NullPointerException for a null code and
     * IllegalArgumentException for a code that is not a supported ISO 4217 code.
     */
    public Currency getCurrency() { return Currency.getInstance(currencyCode); }

    public void setName(String name) {
        this.name = name;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setCurrencyId(Integer currencyId) {
        this.currencyId = currencyId;
    }

    public void setDecimalDigits(Integer decimalDigits) {
        this.decimalDigits = decimalDigits;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }
}
