/*
 * Asks for removal of one shipping address by its long id, which is fixed at construction. The
 * pincode-validating session base receives the REMOVE_SHIPPING_ADDRESS type and the authorization
 * code, and this class adds only the id.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.base.ApiSessionPincodeValidationRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.domain.AuthorizationCode;

public class RemoveShippingAddress extends ApiSessionPincodeValidationRequest<ApiResponse> {
    private final long idShippingAddress;

    public RemoveShippingAddress(long idShippingAddress, AuthorizationCode authCode) {
        super(RequestType.REMOVE_SHIPPING_ADDRESS, authCode);
        this.idShippingAddress = idShippingAddress;
    }

    public long getIdShippingAddress() {
        return idShippingAddress;
    }
}
