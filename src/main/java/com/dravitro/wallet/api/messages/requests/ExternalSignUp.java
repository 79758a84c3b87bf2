/*
 * Request for signing up an external user. It sends the given UserJson together with two
 * validation blocks, one from deviceValidationJson() and one from userValidationJson(), plus the
 * current device from Sparkling18Core.coreManager.deviceCore.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.base.ApiRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.models.Device;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.api.messages.models.ValidationJson;
import com.dravitro.wallet.api.messages.responses.ResponseExternalSignUp;

public class ExternalSignUp extends ApiRequest<ResponseExternalSignUp> {

    private final ValidationJson deviceValidation;

    private final ValidationJson userValidation;

    private final UserJson user;

    private final Device device;

    public ExternalSignUp(UserJson user) {
        super(RequestType.EXTERNAL_SIGN_UP);
        // Both validation blocks and the device are read once here and held in final fields. A
        // request that is reused later still carries the values from construction time.
        this.deviceValidation = ValidationJson.deviceValidationJson();
        this.userValidation = ValidationJson.userValidationJson();
        this.device = Sparkling18Core.coreManager.deviceCore.getDevice();
        this.user = user;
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
