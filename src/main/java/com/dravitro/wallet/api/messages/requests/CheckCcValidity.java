/*
 * Session request that carries a partial credit card. The card digits and the Stripe domain value
 * are packed into a PartialCcJson once, in the constructor, and the final field cannot be replaced
 * afterwards.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.models.PartialCcJson;
import com.dravitro.wallet.api.messages.responses.ResponseCheckCcValidity;
import com.dravitro.wallet.domain.Stripe;

public class CheckCcValidity extends ApiSessionRequest<ResponseCheckCcValidity> {

    private final PartialCcJson creditCard;

    public CheckCcValidity(Integer[] cardDigits, Stripe stripe) {
        super(RequestType.CHECK_CC_VALIDITY);
        this.creditCard = new PartialCcJson(cardDigits, stripe);
    }

    public PartialCcJson getCreditCard() {
        return creditCard;
    }
}
