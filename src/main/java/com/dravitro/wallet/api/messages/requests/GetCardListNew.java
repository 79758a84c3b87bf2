/*
 * Session request for the credit card list, replied to with a ResponseCardList; it holds no
 * fields, so an instance carries only its request type.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.responses.ResponseCardList;

public class GetCardListNew extends ApiSessionRequest<ResponseCardList> {

    public GetCardListNew() {
        super(RequestType.GET_CREDIT_CARDS);
    }

    public GetCardListNew(long updateTime) {
        super(RequestType.GET_CREDIT_CARDS);
    }
}
