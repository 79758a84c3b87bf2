/*
 * An immutable record of the card, amount, currency, status text and alias of a completed
 * transaction. It can only be built through the package-private fromJson, since the constructor is
 * private.
 */
package com.dravitro.wallet.domain;

import com.dravitro.utils.data.CurrencyUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Currency;

public class Receipt implements Serializable {
    private final Long idCard;
    private final String pan;
    private final BigDecimal amount;
    private final Currency currency;
    private final String statusMessage;
    private final String alias;

    private Receipt(Long idCard, String pan, BigDecimal amount, Currency currency, String statusMessage, String alias) {
        this.idCard = idCard;
        this.pan = pan;
        this.amount = amount;
        this.currency = currency;
        this.statusMessage = statusMessage;
        this.alias = alias;
    }

    public Long getIdCard() {
        return idCard;
    }

    public String getPan() {
        return pan;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public Currency getCurrency() {
        return currency;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public String getAlias() {
        return alias;
    }

    /**
     * The amount and its decimal digits are passed together to CurrencyUtils.parseAmount.
     * Currency.getInstance throws IllegalArgumentException if the currency field is not a known
     * ISO 4217 code.
     */
    static Receipt fromJson(TransactionDetailCard json) {
        BigDecimal amountDecimal = CurrencyUtils.parseAmount(json.getAmount(), json.getDecimalDigits());
        return new Receipt( json.getIdCard(),
                            json.getPan(),
                            amountDecimal,
                            Currency.getInstance(json.getCurrency()),
                            json.getStatusDescription(),
                            json.getAlias());
    }

}
