/*
 * Pincode-validated session request about one credit card's eligibility, tagged with the NONE
 * request type. The card id is its only own field; the two constructors differ just in passing an
 * AuthorizationCode or a Pin up to ApiSessionPincodeValidationRequest, and unlike
 * MdesChangeCardStatus there is no form without one.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiSessionPincodeValidationRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.responses.ResponseMdesEligibilityCheck;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.domain.Pin;

public class MdesEligibilityCheck extends ApiSessionPincodeValidationRequest<ResponseMdesEligibilityCheck> {

    private long creditCardId;

    public MdesEligibilityCheck(AuthorizationCode pincode, long creditCardId) {
        super(RequestType.NONE, pincode);
        this.creditCardId = creditCardId;
    }

    public MdesEligibilityCheck(Pin pin, long creditCardId) {
        super(RequestType.NONE, pin);
        this.creditCardId = creditCardId;
    }

    public long getCreditCardId() {
        return creditCardId;
    }

    public void setCreditCardId(long creditCardId) {
        this.creditCardId = creditCardId;
    }
}
