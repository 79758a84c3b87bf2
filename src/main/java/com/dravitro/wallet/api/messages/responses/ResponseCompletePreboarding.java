/*
 * Holds the reply to completing preboarding: a session, several ValidationJson results and a list
 * of cards, each paired with its own validation content. The constructor creates an empty
 * ArrayList for the cards, so getCreditCards() is non-null unless a caller sets null. The other
 * fields are null until set.
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.models.ContentJson;
import com.dravitro.wallet.api.messages.models.CreditCardJson;
import com.dravitro.wallet.api.messages.models.SessionJson;
import com.dravitro.wallet.api.messages.models.ValidationJson;

import java.util.ArrayList;
import java.util.List;

public class ResponseCompletePreboarding extends ApiResponse {

    private SessionJson session;
    private ValidationJson pincodeValidation;
    private ValidationJson deviceValidation;
    private ValidationJson userValidation;
    private ValidationJson passwordValidationCode;
    /**
     * Typed as ValidationJson like the other validation fields, even though its name differs from
     * theirs.
     */
    private ValidationJson vwKey;
    private List<ValidatedCreditCard> creditCards;

    public ResponseCompletePreboarding() {
        this.creditCards = new ArrayList<>();
    }

    public SessionJson getSession() {
        return session;
    }

    public void setSession(SessionJson session) {
        this.session = session;
    }

    public ValidationJson getPincodeValidation() {
        return pincodeValidation;
    }

    public void setPincodeValidation(ValidationJson pincodeValidation) {
        this.pincodeValidation = pincodeValidation;
    }

    public ValidationJson getDeviceValidation() {
        return deviceValidation;
    }

    public void setDeviceValidation(ValidationJson deviceValidation) {
        this.deviceValidation = deviceValidation;
    }

    public ValidationJson getUserValidation() {
        return userValidation;
    }

    public void setUserValidation(ValidationJson userValidation) {
        this.userValidation = userValidation;
    }

    public ValidationJson getPasswordValidationCode() {
        return passwordValidationCode;
    }

    public void setPasswordValidationCode(ValidationJson passwordValidationCode) {
        this.passwordValidationCode = passwordValidationCode;
    }

    public ValidationJson getVwKey() {
        return vwKey;
    }

    public void setVwKey(ValidationJson vwKey) {
        this.vwKey = vwKey;
    }

    public List<ValidatedCreditCard> getCreditCards() {
        return creditCards;
    }

    public void setCreditCards(List<ValidatedCreditCard> creditCards) {
        this.creditCards = creditCards;
    }

    /**
     * Pairs a CreditCardJson with its ContentJson validation. It has getters only, so both values
     * are set without setters and are otherwise null.
     */
    public static class ValidatedCreditCard {
        private CreditCardJson creditCard;
        private ContentJson creditCardValidation;

        public CreditCardJson getCreditCard() {
            return creditCard;
        }

        public ContentJson getCreditCardValidation() {
            return creditCardValidation;
        }
    }
}
