/*
 * Builds a pincode reset request from security answers, a new pincode and the password. The
 * answers are placed in a UserAnswers together with the session that the session base exposes at
 * construction, so that session must be available when the object is created.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.models.Answers;
import com.dravitro.wallet.api.messages.models.PincodeJson;
import com.dravitro.wallet.api.messages.models.UserAnswers;
import com.dravitro.wallet.api.messages.responses.ResponseResetPinCode;

public class ResetPinCode extends ApiSessionRequest<ResponseResetPinCode> {

    private UserAnswers userAnswers;
    private PincodeJson pincode;
    private String password;

    public ResetPinCode(Answers answers, PincodeJson pin, String pwd) {
        super(RequestType.ADD_BILLING_ADDRESS);
        this.userAnswers = new UserAnswers();
        // The session is read once here, after the base constructor has run.
        userAnswers.setSession(getSession());
        userAnswers.setAnswers(answers);
        this.pincode = pin;
        this.password = pwd;
    }

    public String getPassword() {
        return this.password;
    }

    public UserAnswers getUserAnswers() {
        return this.userAnswers;
    }

    public PincodeJson getPincode() {
        return this.pincode;
    }
}
