/*
 * Session request that hands its authorization code to ApiSessionPincodeValidationRequest. It adds
 * no fields, passes RequestType.NONE as its type and replies with a plain ApiResponse.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.base.ApiSessionPincodeValidationRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.domain.AuthorizationCode;

public class DeletePinCodeFingerprint extends ApiSessionPincodeValidationRequest<ApiResponse> {

    public DeletePinCodeFingerprint(AuthorizationCode authorizationCode) {
        super(RequestType.NONE, authorizationCode);
    }

}
