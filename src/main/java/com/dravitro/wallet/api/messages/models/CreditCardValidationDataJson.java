/*
 * Pairs a card id with a validation string. Both are set at construction and can be replaced later
 * through setters.
 */
package com.dravitro.wallet.api.messages.models;

public class CreditCardValidationDataJson {

    private int cardId;
    private String creditCardValidation;

    /**
     * No null check, so a null validation string is stored as null.
     */
    public CreditCardValidationDataJson(int cardId, String creditCardValidation) {

        this.cardId = cardId;
        this.creditCardValidation = creditCardValidation;
    }

    public int getCardId() {
        return cardId;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public String getCreditCardValidation() {
        return creditCardValidation;
    }

    public void setCreditCardValidation(String creditCardValidation) {
        this.creditCardValidation = creditCardValidation;
    }
}
