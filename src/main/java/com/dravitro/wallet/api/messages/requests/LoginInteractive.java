/*
 * Login request carrying an id and password supplied by the caller, plus a device validation block
 * and the current device. The two-argument constructor builds a fresh UserJson and fills it; the
 * three-argument one delegates to it first and then adds a platform value.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.base.ApiRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.models.Device;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.api.messages.models.ValidationJson;
import com.dravitro.wallet.api.messages.responses.ResponseLoginInteractive;

public class LoginInteractive extends ApiRequest<ResponseLoginInteractive> {
    private final UserJson user;
    private final ValidationJson deviceValidation;
    private final Device device;


    public LoginInteractive(String id, String pwd) {
        super(RequestType.LOGIN_INTERACTIVE);
        this.user = new UserJson();
        this.user.setId(id);
        this.user.setPwd(pwd);
        this.deviceValidation = ValidationJson.deviceValidationJson();
        this.device = Sparkling18Core.coreManager.deviceCore.getDevice();
    }

    /**
     * Calling this(id, pwd) first guarantees the user object exists and holds id and password
     * before setPlatform is called on it.
     */
    public LoginInteractive(String id, String pwd, String platform) {
        this(id, pwd);
        this.user.setPlatform(platform);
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
}
