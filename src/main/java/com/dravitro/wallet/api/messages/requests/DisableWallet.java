/*
 * Request that disables the wallet. All of its data is held by ApiSessionDisableWalletRequest, and
 * this class only fixes the type to DISABLE_WALLET.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.base.ApiSessionDisableWalletRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.models.Device;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.domain.AuthorizationCode;

public class DisableWallet extends ApiSessionDisableWalletRequest<ApiResponse> {

    public DisableWallet(AuthorizationCode authorizationCode, Device device, UserJson userJson) {
        super(RequestType.DISABLE_WALLET, authorizationCode, device, userJson);
    }

    /**
     * Variant without an authorization code, which uses the superclass constructor that takes only
     * the device and the user.
     */
    public DisableWallet(Device device, UserJson userJson) {
        super(RequestType.DISABLE_WALLET, device, userJson);
    }
}
