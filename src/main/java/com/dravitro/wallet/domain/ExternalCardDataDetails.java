/*
 * Carries extra card data attached to a CreditCard: an id, a status, a weekly spending limit and a
 * weekly remaining amount. Everything except the id is stored as text, with no parsing or range
 * checks. The id is a primitive long and reads 0 until it is set.
 */
package com.dravitro.wallet.domain;

import java.io.Serializable;

/**
 * This class is used as an object for the field externalCardDataDetails into the class {@link CreditCard}
 */
public class ExternalCardDataDetails implements Serializable {

    private long id;
    private String cardStatus;
    private String weeklySpendingLimit;
    private String weeklyResidual;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCardStatus() {
        return cardStatus;
    }

    public void setCardStatus(String cardStatus) {
        this.cardStatus = cardStatus;
    }

    public String getWeeklySpendingLimit() {
        return weeklySpendingLimit;
    }

    public void setWeeklySpendingLimit(String weeklySpendingLimit) {
        this.weeklySpendingLimit = weeklySpendingLimit;
    }

    public String getWeeklyResidual() {
        return weeklyResidual;
    }

    public void setWeeklyResidual(String weeklyResidual) {
        this.weeklyResidual = weeklyResidual;
    }
}
