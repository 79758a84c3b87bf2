/*
 * Updates a stored credit card by sending a reduced view of it, made of the alias, id and billing
 * address read from the CreditCard when the request is built. The nested CreditCardJson holds only
 * these three values. The alias and id are copied once, while the billing address is the same
 * reference the card returned.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.base.ApiSessionPincodeValidationRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.domain.BillingAddress;
import com.dravitro.wallet.domain.CreditCard;

public class UpdateCreditCard extends ApiSessionPincodeValidationRequest<ApiResponse> {
    private final CreditCardJson creditCard;

    public UpdateCreditCard(CreditCard creditCard, AuthorizationCode authCode) {
        super(RequestType.UPDATE_CREDIT_CARD, authCode);
        // A null card throws NullPointerException inside the CreditCardJson constructor.
        this.creditCard = new CreditCardJson(creditCard);
    }

    public CreditCardJson getCreditCard() {
        return creditCard;
    }

    private static class CreditCardJson {
        private final String cardAlias;
        private final int id;
        private final BillingAddress billingAddress;

        private CreditCardJson(CreditCard creditCard) {
            this.cardAlias = creditCard.getAlias();
            this.id = creditCard.getId();
            this.billingAddress = creditCard.getBillingAddress();
        }

        public String getCardAlias() {
            return cardAlias;
        }

        public BillingAddress getBillingAddress() {
            return billingAddress;
        }

        public int getId() {
            return id;
        }
    }
}
