/*
 * Asks for the billing address with the given int id to become the default. The same kind of id is
 * a long in RemoveBillingAddress.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;

public class SetDefaultBillingAddress extends ApiSessionRequest<ApiResponse> {
    private int idBillingAddress;

    public SetDefaultBillingAddress(int idBillingAddress) {
        super(RequestType.SET_DEFAULT_BILLING_ADDRESS);
        this.idBillingAddress = idBillingAddress;
    }

    public int getIdBillingAddress() {
        return this.idBillingAddress;
    }
}
