/*
 * Holds the result of a card digitization: a credit card id, an int status and a token reference
 * string, each behind a plain accessor pair.
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;

public class ResponseMdesCardDigitization extends ApiResponse {

    private long creditCardId;
    /**
     * An int code that reads 0 until set; this class gives no meaning to its values.
     */
    private int mdesCardStatus;
    private String tokenUniqueReference;

    public long getCreditCardId() {
        return creditCardId;
    }

    public void setCreditCardId(long creditCardId) {
        this.creditCardId = creditCardId;
    }

    public int getMdesCardStatus() {
        return mdesCardStatus;
    }

    public void setMdesCardStatus(int mdesCardStatus) {
        this.mdesCardStatus = mdesCardStatus;
    }

    public String getTokenUniqueReference() {
        return tokenUniqueReference;
    }

    public void setTokenUniqueReference(String tokenUniqueReference) {
        this.tokenUniqueReference = tokenUniqueReference;
    }
}
