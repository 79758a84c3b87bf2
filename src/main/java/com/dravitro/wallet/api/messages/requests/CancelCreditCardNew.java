/*
 * Builds a REMOVE_CREDIT_CARD request that carries the card id on top of the authorization code
 * ApiSessionPincodeValidationRequest takes; its reply type is the generic ApiResponse.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.base.ApiSessionPincodeValidationRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.domain.AuthorizationCode;

/**
 * Removes the card with this id; the pincode authorizes it.
 */
public class CancelCreditCardNew extends ApiSessionPincodeValidationRequest<ApiResponse> {
    private final long creditCardId;

    public CancelCreditCardNew(long creditCardId, AuthorizationCode authorizationCode) {
        super(RequestType.REMOVE_CREDIT_CARD, authorizationCode);
        this.creditCardId = creditCardId;
    }
}
