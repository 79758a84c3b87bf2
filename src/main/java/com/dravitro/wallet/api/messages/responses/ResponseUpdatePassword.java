/*
 * Response to a password update, carrying a ValidationJson in passwordValidationCode. Unlike the
 * list responses, this field has no initial value, so the getter returns null until it is
 * assigned.
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.models.ValidationJson;

public class ResponseUpdatePassword extends ApiResponse {

    private ValidationJson passwordValidationCode;

    public ResponseUpdatePassword() {
    }

    public ValidationJson getPasswordValidationCode() {
        return passwordValidationCode;
    }

    public void setPasswordValidationCode(ValidationJson passwordValidationCode) {
        this.passwordValidationCode = passwordValidationCode;
    }
}
