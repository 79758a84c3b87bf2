/*
 * Holds one CardMdesInfo value for a card status change reply.
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.models.CardMdesInfo;

public class ResponseMdesChangeCardStatus extends ApiResponse {

    /**
     * Has no access modifier, so other classes in this package can read or write it directly
     * without going through the accessors.
     */
    CardMdesInfo creditCardMdesInfo;

    public CardMdesInfo getCreditCardMdesInfo() {
        return creditCardMdesInfo;
    }

    public void setCreditCardMdesInfo(CardMdesInfo creditCardMdesInfo) {
        this.creditCardMdesInfo = creditCardMdesInfo;
    }
}
