/*
 * Mutable holder for saving the user's security answers together with a pincode. The constructor
 * fills in only the pincode validation descriptor, from ValidationJson's pincode factory. The
 * answers and the pincode stay null until their setters are called, so callers must set both
 * before handing the request on.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.models.ListJson;
import com.dravitro.wallet.api.messages.models.PincodeJson;
import com.dravitro.wallet.api.messages.models.ValidationJson;
import com.dravitro.wallet.domain.Answer;

public class SetUserAnswers extends ApiSessionRequest<ApiResponse> {
    private ListJson<Answer> answers;
    private PincodeJson pincode;
    private ValidationJson pincodeValidation;

    public SetUserAnswers() {
        super(RequestType.ADD_BILLING_ADDRESS);
        // Default descriptor, which setPincodeValidation can replace.
        this.pincodeValidation = ValidationJson.pincodeValidationJson();
    }

    public ListJson<Answer> getAnswers() {
        return this.answers;
    }

    public void setAnswers(ListJson<Answer> answers) {
        this.answers = answers;
    }

    public PincodeJson getPincode() {
        return this.pincode;
    }

    public void setPincode(PincodeJson pincode) {
        this.pincode = pincode;
    }

    public ValidationJson getPincodeValidation() {
        return this.pincodeValidation;
    }

    public void setPincodeValidation(ValidationJson pincodeValidation) {
        this.pincodeValidation = pincodeValidation;
    }
}
