/*
 * Session request that adds a pincode built from either a PIN or an authorization code.
 */
package com.dravitro.wallet.api.messages.base;

import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.models.PincodeJson;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.domain.Pin;

public class ApiSessionPincodeRequest<R extends ApiResponse> extends ApiSessionRequest<R> {

    private final PincodeJson pincode;

    public ApiSessionPincodeRequest(RequestType requestType, Pin pin) {
        super(requestType);
        // A null PIN leaves `pincode` null, so it is omitted from the JSON; the authorization-code
        // constructor passes its argument through without such a check.
        this.pincode = pin != null ? new PincodeJson(pin) : null;
    }

    public ApiSessionPincodeRequest(RequestType requestType, AuthorizationCode authorizationCode) {
        super(requestType);
        this.pincode = new PincodeJson(authorizationCode);
    }

    public PincodeJson getPincode() {
        return pincode;
    }

}
