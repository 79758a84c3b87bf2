/*
 * Session request holding a pincode built from an authorization code and the pincode validation
 * block. Its single constructor sets both.
 */
package com.dravitro.wallet.api.messages.base;

import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.models.PincodeJson;
import com.dravitro.wallet.api.messages.models.ValidationJson;
import com.dravitro.wallet.domain.AuthorizationCode;

public class ApiSessionUnregisterUserRequest<T extends ApiResponse> extends ApiSessionRequest<T> {

    private final PincodeJson pincode;

    private final ValidationJson pincodeValidation;

    public ApiSessionUnregisterUserRequest(RequestType requestType, AuthorizationCode authorizationCode) {
        super(requestType);
        this.pincode = new PincodeJson(authorizationCode);
        this.pincodeValidation = ValidationJson.pincodeValidationJson();
    }

    public PincodeJson getPincode() {
        return this.pincode;
    }

    public ValidationJson getPincodeValidation() {
        return this.pincodeValidation;
    }
}
