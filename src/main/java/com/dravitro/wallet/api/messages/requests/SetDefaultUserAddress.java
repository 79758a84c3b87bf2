/*
 * Session request that marks one user address as the default. The constructor's defaultAddress
 * argument is stored as idUserAddress, the name the getter exposes.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;

public class SetDefaultUserAddress extends ApiSessionRequest<ApiResponse> {

    private int idUserAddress;

    public SetDefaultUserAddress(final int defaultAddress) {
        super(RequestType.SET_DEFAULT_USER_ADDRESS);
        this.idUserAddress = defaultAddress;
    }

    public int getIdUserAddress() {
        return idUserAddress;
    }
}
