/*
 * Carries the final step of a PIN change for an externally signed-up user: password, one-time
 * code, locale, a new PIN and the user's answers. All are set in the constructor and can be
 * replaced later through setters. The Pin is wrapped in a PincodeJson, and the Answers go into a
 * UserAnswers that also holds the request's session.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.models.Answers;
import com.dravitro.wallet.api.messages.models.PincodeJson;
import com.dravitro.wallet.api.messages.models.UserAnswers;
import com.dravitro.wallet.api.messages.responses.ResponseChangePinCodeExternalSignUpComplete;
import com.dravitro.wallet.domain.Pin;

public class ChangePinCodeExternalSignUpComplete extends ApiSessionRequest<ResponseChangePinCodeExternalSignUpComplete> {

    private String password;

    private String otp;

    private String locale;

    private PincodeJson pincode;

    private UserAnswers userAnswers;

    public ChangePinCodeExternalSignUpComplete(String password, String otp, String locale, Pin pin, Answers answers) {
        super(RequestType.ADD_BILLING_ADDRESS);
        this.password = password;
        this.otp = otp;
        this.locale = locale;
        this.pincode = new PincodeJson(pin);
        // The answers wrapper gets getSession() once, here, after the superclass constructor has
        // run. It pairs the answers with whatever session this request holds when it is built.
        UserAnswers userAnswers = new UserAnswers();
        userAnswers.setSession(getSession());
        userAnswers.setAnswers(answers);
        this.userAnswers = userAnswers;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    /**
     * The getter and setter use the name newPincode while the field is pincode, so the exposed
     * property name differs from the field name.
     */
    public PincodeJson getNewPincode() {
        return pincode;
    }

    public void setNewPincode(PincodeJson pincode) {
        this.pincode = pincode;
    }

    public UserAnswers getUserAnswers() {
        return userAnswers;
    }

    public void setUserAnswers(UserAnswers userAnswers) {
        this.userAnswers = userAnswers;
    }
}
