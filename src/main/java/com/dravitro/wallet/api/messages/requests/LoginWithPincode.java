/*
 * Login request combining credentials, a device validation block, the current device, a pincode
 * validation block and a pincode built from an AuthorizationCode. Everything is assembled in the
 * single constructor and stored in final fields that cannot be reassigned; getters expose each
 * part.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.base.ApiRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.models.Device;
import com.dravitro.wallet.api.messages.models.PincodeJson;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.api.messages.models.ValidationJson;
import com.dravitro.wallet.api.messages.responses.ResponseLoginWithPincode;
import com.dravitro.wallet.domain.AuthorizationCode;

public class LoginWithPincode extends ApiRequest<ResponseLoginWithPincode> {

    private final UserJson user;
    private final ValidationJson deviceValidation;
    private final Device device;
    private final ValidationJson pincodeValidation;
    private final PincodeJson pincode;

    public LoginWithPincode(String id, String pwd, AuthorizationCode authorizationCode) {
        super(RequestType.LOGIN_WITH_PINCODE);

        // User block is built exactly as in the interactive login: a new UserJson filled with id
        // and password.
        this.user = new UserJson();
        this.user.setId(id);
        this.user.setPwd(pwd);
        this.deviceValidation = ValidationJson.deviceValidationJson();
        this.device = Sparkling18Core.coreManager.deviceCore.getDevice();

        // Pincode part: the validation block comes from its own factory, and the supplied
        // authorization code is wrapped in a PincodeJson.
        this.pincodeValidation = ValidationJson.pincodeValidationJson();
        this.pincode = new PincodeJson(authorizationCode);
    }

    public UserJson getUser() {
        return user;
    }

    public ValidationJson getDeviceValidation() {
        return deviceValidation;
    }

    public Device getDevice() {
        return device;
    }

    public ValidationJson getPincodeValidation() {
        return pincodeValidation;
    }

    public PincodeJson getPincode() {
        return pincode;
    }
}
