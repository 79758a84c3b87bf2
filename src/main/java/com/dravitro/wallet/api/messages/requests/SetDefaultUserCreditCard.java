/*
 * Session request with the SET_DEFAULT_CREDIT_CARD type that names, by its int id, the credit card
 * that should become the user's default.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;

public class SetDefaultUserCreditCard extends ApiSessionRequest<ApiResponse> {
    private int idCreditCard;

    public SetDefaultUserCreditCard(int idCreditCard) {
        super(RequestType.SET_DEFAULT_CREDIT_CARD);
        this.idCreditCard = idCreditCard;
    }

    public int getIdCreditCard() {
        return this.idCreditCard;
    }
}
