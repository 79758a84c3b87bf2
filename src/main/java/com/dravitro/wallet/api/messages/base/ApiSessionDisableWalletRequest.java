/*
 * Session request that carries device and user data. The first constructor also adds a pincode
 * built from an authorization code, plus the pincode validation block. The second constructor
 * leaves both of those null.
 */
package com.dravitro.wallet.api.messages.base;

import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.models.Device;
import com.dravitro.wallet.api.messages.models.PincodeJson;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.api.messages.models.ValidationJson;
import com.dravitro.wallet.domain.AuthorizationCode;

public class ApiSessionDisableWalletRequest<T extends ApiResponse> extends ApiSessionRequest<T> {

    private final Device device;
    private final UserJson user;
    /**
     * Not final because only the first constructor assigns it. When null, Gson, which is not set
     * to serialize nulls, omits it, so the JSON then has no pincode or validation entry.
     */
    private PincodeJson pincode;
    private ValidationJson pincodeValidation;

    // Disable Wallet with AuthorizationCode Constructor
    public ApiSessionDisableWalletRequest(RequestType requestType, AuthorizationCode authorizationCode, Device device, UserJson user) {
        super(requestType);
        this.pincode = new PincodeJson(authorizationCode);
        this.pincodeValidation = ValidationJson.pincodeValidationJson();
        this.device = device;
        this.user = user;
    }

    // Disable Wallet without AuthorizationCode Constructor
    public ApiSessionDisableWalletRequest(RequestType requestType, Device device, UserJson user) {
        super(requestType);
        this.device = device;
        this.user = user;
    }

    public PincodeJson getPincode() {
        return pincode;
    }

    public ValidationJson getPincodeValidation() {
        return pincodeValidation;
    }

    public Device getDevice() {
        return device;
    }

    public UserJson getUser() {
        return user;
    }
}
