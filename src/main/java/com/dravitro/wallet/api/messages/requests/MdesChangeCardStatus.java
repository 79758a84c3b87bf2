/*
 * Pincode-validated session request that asks to change the status of a card, given by credit card
 * id and a numeric status. Callers pass either an AuthorizationCode or a Pin, each routed to the
 * matching base-class constructor, or use the two-argument form that passes neither.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiSessionPincodeValidationRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.responses.ResponseMdesChangeCardStatus;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.domain.Pin;

public class MdesChangeCardStatus extends ApiSessionPincodeValidationRequest<ResponseMdesChangeCardStatus> {

    private long creditCardId;
    private long mdesCardStatus;

    public MdesChangeCardStatus(long creditCardId, long mdesCardStatus) {
        // The cast picks the Pin overload; a bare null would match both the Pin and
        // AuthorizationCode constructors and fail to compile as ambiguous.
        this((Pin) null, creditCardId, mdesCardStatus);
    }

    public MdesChangeCardStatus(AuthorizationCode pincode, long creditCardId, long mdesCardStatus) {
        super(RequestType.NONE, pincode);
        this.creditCardId = creditCardId;
        this.mdesCardStatus = mdesCardStatus;
    }

    public MdesChangeCardStatus(Pin pin, long creditCardId, long mdesCardStatus) {
        super(RequestType.NONE, pin);
        this.creditCardId = creditCardId;
        this.mdesCardStatus = mdesCardStatus;
    }

    public long getCreditCardId() {
        return creditCardId;
    }

    public void setCreditCardId(long creditCardId) {
        this.creditCardId = creditCardId;
    }

    public long getMdesCardStatus() {
        return mdesCardStatus;
    }

    public void setMdesCardStatus(long mdesCardStatus) {
        this.mdesCardStatus = mdesCardStatus;
    }
}
