/*
 * Builds the add-card request body. The constructor hands the request type and authorization code
 * to the pincode-validated base. It then copies the domain CreditCard into a private nested
 * snapshot. The card number comes only from the given positions and stripe, wrapped in a
 * PartialCcJson, never from the CreditCard itself.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiSessionPincodeValidationRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.models.PartialCcJson;
import com.dravitro.wallet.api.messages.responses.ResponseAddCreditCard;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.domain.CreditCard;
import com.dravitro.wallet.domain.Stripe;

/**
 * Adds a card: its alias, holder and expiry, and its PAN as positions on the given stripe; the
 * pincode authorizes it.
 */
public class AddCreditCardNew extends ApiSessionPincodeValidationRequest<ResponseAddCreditCard> {
    /**
     * Final and set once in the constructor, so the body cannot change after construction.
     */
    private final CardJson creditCard;

    public AddCreditCardNew(CreditCard creditCard, Integer[] panPositions, Stripe panStripe, AuthorizationCode authorizationCode) {
        super(RequestType.ADD_CREDIT_CARD, authorizationCode);
        // Card values are read once here, so later changes to the CreditCard do not reach this
        // request.
        this.creditCard = new CardJson(creditCard, new PartialCcJson(panPositions, panStripe));
    }

    /**
     * Private static nested type with no getters; nothing in this class reads its fields back.
     */
    private static class CardJson {
        private final String cardAlias;
        private final String cardHolder;
        private final int expireMonth;
        private final int expireYear;
        /**
         * Holds the positions-and-stripe wrapper rather than a full card number.
         */
        private final PartialCcJson cardNumber;

        private CardJson(CreditCard creditCard, PartialCcJson cardNumber) {
            this.cardAlias = creditCard.getAlias();
            this.cardHolder = creditCard.getHolder();
            this.expireMonth = creditCard.getExpireMonth();
            this.expireYear = creditCard.getExpireYear();
            this.cardNumber = cardNumber;
        }
    }
}
