/*
 * Builds the registration request that carries a user record, a pincode and the current device.
 * The device is read from the shared core when the object is created. One constructor copies a
 * given UserJson, and the other builds a new one from credentials, contact data and four consent
 * flags.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.base.ApiRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.models.Device;
import com.dravitro.wallet.api.messages.models.PincodeJson;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.api.messages.responses.ResponseRegisterUser;
import com.dravitro.wallet.domain.AuthorizationCode;
import com.dravitro.wallet.domain.PhoneNumber;

public class RegisterWalletUser extends ApiRequest<ResponseRegisterUser> {
    /**
     * Read once at construction from the shared core, so the core's device component must be set
     * up before any instance is created.
     */
    private final Device device = Sparkling18Core.coreManager.deviceCore.getDevice();
    private final UserJson user;
    private final PincodeJson pincode;

    public RegisterWalletUser(UserJson userJson, AuthorizationCode authCode) {
        super(RequestType.REGISTER_WALLET_USER);
        this.user = new UserJson(userJson);
        this.pincode = new PincodeJson(authCode);
    }

    public RegisterWalletUser(final String id, final String pwd, AuthorizationCode pinCode, final String email, final PhoneNumber phoneNumber, boolean[] userDataAuth) {
        super(RequestType.REGISTER_WALLET_USER);
        this.user = new UserJson();
        user.setId(id);
        user.setPwd(pwd);
        user.setEmail(email);
        user.setCellphone(phoneNumber);

        // The consent array needs at least four entries, read in order as service, commercial,
        // behavior and transfer. A shorter array throws ArrayIndexOutOfBoundsException here, and a
        // null array throws NullPointerException.
        user.setUserDataServiceAuth(userDataAuth[0]);
        user.setUserDataCommercialAuth(userDataAuth[1]);
        user.setUserDataBehaviorAuth(userDataAuth[2]);
        user.setUserDataTransferAuth(userDataAuth[3]);

        this.pincode = new PincodeJson(pinCode);
    }

    public UserJson getUser() {
        return user;
    }

    public PincodeJson getPincode() {
        return pincode;
    }

    public Device getDevice() {
        return device;
    }
}
