/*
 * Asks for removal of one billing address by its long id, which is fixed at construction. The
 * pincode-validating session base receives the REMOVE_BILLING_ADDRESS type and the authorization
 * code, and this class adds only the id.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.base.ApiSessionPincodeValidationRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.domain.AuthorizationCode;

public class RemoveBillingAddress extends ApiSessionPincodeValidationRequest<ApiResponse> {
    private final long idBillingAddress;

    public RemoveBillingAddress(long idBillingAddress, AuthorizationCode authCode) {
        super(RequestType.REMOVE_BILLING_ADDRESS, authCode);
        this.idBillingAddress = idBillingAddress;
    }

    public long getIdBillingAddress() {
        return idBillingAddress;
    }
}
