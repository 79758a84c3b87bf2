/*
 * Holds a card-type info reply as a PartialCreditCard, which starts out as an empty instance
 * rather than null.
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.domain.PartialCreditCard;

public class ResponseCcTypeInfo extends ApiResponse {
    private PartialCreditCard partialCreditCard;

    /**
     * Pre-filled so getPartialCreditCard() returns an object even before a value is set.
     */
    public ResponseCcTypeInfo() {
        this.partialCreditCard = new PartialCreditCard();
    }

    public PartialCreditCard getPartialCreditCard() {
        return partialCreditCard;
    }

    public void setPartialCreditCard(PartialCreditCard partialCreditCard) {
        this.partialCreditCard = partialCreditCard;
    }
}
