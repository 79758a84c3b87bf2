/*
 * Carries a VERIFY_ENROLLMENT session request for a stored card, identified by id, together with
 * its CVV2 and a return URL. Its typed reply is ResponseVerifyEnrollment. All three values are
 * fixed at construction and exposed only through getters.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.responses.ResponseVerifyEnrollment;

public class VerifyEnrollment extends ApiSessionRequest<ResponseVerifyEnrollment> {
    private int creditCardId;
    private String cvv2;
    private String returnUrl;

    public VerifyEnrollment(int creditCardId, String cvv2, String returnUrl) {
        super(RequestType.VERIFY_ENROLLMENT);
        this.creditCardId = creditCardId;
        this.cvv2 = cvv2;
        this.returnUrl = returnUrl;
    }

    public int getCreditCardId() {
        return creditCardId;
    }

    public String getCvv2() {
        return cvv2;
    }

    public String getReturnUrl() {
        return returnUrl;
    }
}
