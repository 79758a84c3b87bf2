/*
 * Response to updating a user's password, with the same shape as ResponseUpdatePassword: one
 * passwordValidationCode field of type ValidationJson, which stays null until the setter assigns
 * it.
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.models.ValidationJson;

public class ResponseUpdateUserPassword extends ApiResponse {

    private ValidationJson passwordValidationCode;

    public ResponseUpdateUserPassword() {
    }

    public ValidationJson getPasswordValidationCode() {
        return passwordValidationCode;
    }

    public void setPasswordValidationCode(ValidationJson passwordValidationCode) {
        this.passwordValidationCode = passwordValidationCode;
    }
}
