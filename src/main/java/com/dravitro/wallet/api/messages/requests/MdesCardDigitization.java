/*
 * Session request tagged NONE that carries an eligibility receipt string, a credit card id and a
 * CVV2 value, all set by the constructor and each replaceable by its setter; the reply is typed as
 * ResponseMdesCardDigitization.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.responses.ResponseMdesCardDigitization;

public class MdesCardDigitization extends ApiSessionRequest<ResponseMdesCardDigitization> {

    private String eligibilityReceipt;
    private long creditCardId;
    /**
     * Kept as a String, so leading zeros in the value are preserved.
     */
    private String cvv2;

    public MdesCardDigitization(String eligibilityReceipt, long creditCardId, String cvv2) {
        super(RequestType.NONE);
        this.eligibilityReceipt = eligibilityReceipt;
        this.creditCardId = creditCardId;
        this.cvv2 = cvv2;
    }

    public String getEligibilityReceipt() {
        return eligibilityReceipt;
    }

    public void setEligibilityReceipt(String eligibilityReceipt) {
        this.eligibilityReceipt = eligibilityReceipt;
    }

    public long getCreditCardId() {
        return creditCardId;
    }

    public void setCreditCardId(long creditCardId) {
        this.creditCardId = creditCardId;
    }

    public String getCvv2() {
        return cvv2;
    }

    public void setCvv2(String cvv2) {
        this.cvv2 = cvv2;
    }
}
