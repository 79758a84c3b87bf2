/*
 * Holds the reply data for preparing an extra user device: a user plus three ValidationJson
 * values, passed through getter and setter pairs with no checks, so each field stays null until
 * set.
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.api.messages.models.ValidationJson;

public class ResponseEnableExtraUserDevicePrepare extends ApiResponse {
    private UserJson user;
    private ValidationJson passwordValidationCode;
    private ValidationJson pincodeValidation;
    private ValidationJson vwKey;

    /**
     * This getter and setUser are declared final, so a subclass can override the ValidationJson
     * accessors but not how the user is read or stored.
     */
    public final UserJson getUser() {
        return user;
    }

    public final void setUser(UserJson user) {
        this.user = user;
    }

    public ValidationJson getPasswordValidationCode() {
        return passwordValidationCode;
    }

    public void setPasswordValidationCode(ValidationJson passwordValidationCode) {
        this.passwordValidationCode = passwordValidationCode;
    }

    public ValidationJson getPincodeValidation() {
        return pincodeValidation;
    }

    public void setPincodeValidation(ValidationJson pincodeValidation) {
        this.pincodeValidation = pincodeValidation;
    }

    public ValidationJson getVwKey() {
        return vwKey;
    }

    public void setVwKey(ValidationJson vwKey) {
        this.vwKey = vwKey;
    }
}
