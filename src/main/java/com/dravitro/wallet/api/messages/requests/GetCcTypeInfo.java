/*
 * Request message that asks for card type information from a partial card number and a Stripe
 * value, wrapping both into one PartialCcJson when it is built.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.models.PartialCcJson;
import com.dravitro.wallet.api.messages.responses.ResponseCcTypeInfo;
import com.dravitro.wallet.domain.Stripe;

public class GetCcTypeInfo extends ApiSessionRequest<ResponseCcTypeInfo> {

    /**
     * Built once in the constructor and never replaced, so callers can only read it through the
     * getter.
     */
    private final PartialCcJson partialCreditCard;

    public GetCcTypeInfo(Integer[] partialPan, Stripe stripe) {
        super(RequestType.GET_CC_TYPE_INFO);
        this.partialCreditCard = new PartialCcJson(partialPan, stripe);
    }

    public PartialCcJson getPartialCreditCard() {
        return partialCreditCard;
    }
}
