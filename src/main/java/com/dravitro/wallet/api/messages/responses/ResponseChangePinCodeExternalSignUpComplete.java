/*
 * Holds the PIN code validation returned when an external sign-up is completed, as a single
 * ValidationJson field that is null until set.
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.models.ValidationJson;

public class ResponseChangePinCodeExternalSignUpComplete extends ApiResponse {
    private ValidationJson pincodeValidation;

    public ValidationJson getPincodeValidation() {
        return pincodeValidation;
    }

    public void setPincodeValidation(ValidationJson pincodeValidation) {
        this.pincodeValidation = pincodeValidation;
    }
}
