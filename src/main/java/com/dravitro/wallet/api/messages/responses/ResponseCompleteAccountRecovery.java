/*
 * Holds the reply to completing account recovery: the recovered user as UserJson plus three
 * separate ValidationJson results, for PIN code, user and password. Every field has a plain getter
 * and setter and is null until set. Callers therefore need to null-check whichever validations a
 * given reply may leave out.
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.api.messages.models.ValidationJson;

public class ResponseCompleteAccountRecovery extends ApiResponse {
    private UserJson user;
    private ValidationJson pincodeValidation;
    private ValidationJson userValidation;
    private ValidationJson passwordValidation;

    public UserJson getUser() {
        return user;
    }

    public void setUser(UserJson user) {
        this.user = user;
    }

    public ValidationJson getPincodeValidation() {
        return pincodeValidation;
    }

    public void setPincodeValidation(ValidationJson pincodeValidation) {
        this.pincodeValidation = pincodeValidation;
    }

    public ValidationJson getUserValidation() {
        return userValidation;
    }

    public void setUserValidation(ValidationJson userValidation) {
        this.userValidation = userValidation;
    }

    public ValidationJson getPasswordValidation() {
        return passwordValidation;
    }

    public void setPasswordValidation(ValidationJson passwordValidation) {
        this.passwordValidation = passwordValidation;
    }
}
