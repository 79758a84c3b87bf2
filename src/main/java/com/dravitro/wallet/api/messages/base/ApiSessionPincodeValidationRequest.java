/*
 * Pincode request that also sends the pincode validation block. Both constructors set it, so it is
 * always present.
 */
package com.dravitro.wallet.api.messages.base;

import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.models.ValidationJson;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.domain.Pin;

public class ApiSessionPincodeValidationRequest<R extends ApiResponse> extends ApiSessionPincodeRequest<R> {

    private final ValidationJson pincodeValidation;

    public ApiSessionPincodeValidationRequest(RequestType requestType, AuthorizationCode authorizationCode) {
        super(requestType, authorizationCode);
        this.pincodeValidation = ValidationJson.pincodeValidationJson();
    }

    public ApiSessionPincodeValidationRequest(RequestType requestType, Pin pin) {
        super(requestType, pin);
        this.pincodeValidation = ValidationJson.pincodeValidationJson();
    }

    /**
     * Final, so subclasses cannot replace the validation block returned here.
     */
    public final ValidationJson getPincodeValidation() {
        return pincodeValidation;
    }
}
