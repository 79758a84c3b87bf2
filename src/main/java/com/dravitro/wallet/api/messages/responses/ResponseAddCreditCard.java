/*
 * Holds the reply to adding a credit card: the card as CreditCardJson, an optional validation blob
 * and a TerminalConfig. getCreditCardParsed() merges the card and the validation data into a
 * domain CreditCard. Because of that, both parts must be filled before the method is called.
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.models.CreditCardJson;
import com.dravitro.wallet.api.messages.models.TerminalConfig;
import com.dravitro.wallet.domain.CreditCard;

public class ResponseAddCreditCard extends ApiResponse {

    private CreditCardJson creditCard;
    /**
     * Only its data string is used, and that only inside getCreditCardParsed().
     */
    private CardValidationJson creditCardValidation;
    private TerminalConfig terminalConfig;

    public CreditCardJson getCreditCard() {
        return creditCard;
    }

    public void setCreditCard(CreditCardJson creditCard) {
        this.creditCard = creditCard;
    }

    public CardValidationJson getCreditCardValidation() {
        return creditCardValidation;
    }

    public void setCreditCardValidation(CardValidationJson creditCardValidation) {
        this.creditCardValidation = creditCardValidation;
    }

    /**
     * Requires creditCard to be non-null, or the first getter throws a NullPointerException. The
     * validation data and card layout fall back to null when absent. Two int arguments are passed
     * as 0 and one further argument as null. For example, a card with no cardLayout and no
     * validation object yields a CreditCard with null in both of those places.
     */
    public CreditCard getCreditCardParsed() {
        CreditCard parsedCard = new CreditCard(
                creditCard.getId(),
                creditCard.getCardAlias(),
                creditCard.getCardHolder(),
                creditCard.getCardNumber(),
                0,
                0,
                creditCard.getCvv(),
                creditCardValidation != null ? creditCardValidation.getData() : null,
                null,
                creditCard.getCardTypeName(),
                creditCard.getCardType(),
                creditCard.getImageUrl(),
                creditCard.getBillingAddress(),
                creditCard.getIsVerified(),
                creditCard.isDefault(),
                creditCard.getMdesInfo(),
            (creditCard.getCardLayout() != null ) ? creditCard.getCardLayout().toString() : null,
                creditCard.getContract(),
                creditCard.getCcType(),
                creditCard.getExternalCardDataDetails(),
                creditCard.isExpiring(),
                creditCard.isExpired(),
                creditCard.getCardExpirationDate()
        );
        // externalCardDataDetails is applied again through its setter after the constructor has
        // been given the same value.
        parsedCard.setExternalCardDataDetails(creditCard.getExternalCardDataDetails());
        return parsedCard;
    }

    public TerminalConfig getTerminalConfig() {
        return terminalConfig;
    }

    public void setTerminalConfig(TerminalConfig terminalConfig) {
        this.terminalConfig = terminalConfig;
    }

    /**
     * A non-static inner class wrapping a single data string. Its value becomes the validation
     * argument of the parsed card.
     */
    private class CardValidationJson {
        private String data;

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }
}
