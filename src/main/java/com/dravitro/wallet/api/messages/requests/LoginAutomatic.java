/*
 * Login request sent without a session that carries no credentials of its own: it holds a user
 * validation block, a device validation block and the current device, all created in the
 * no-argument constructor from ValidationJson factories and the core's device component.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.base.ApiRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.models.Device;
import com.dravitro.wallet.api.messages.models.ValidationJson;
import com.dravitro.wallet.api.messages.responses.ResponseLoginAutomatic;

public class LoginAutomatic extends ApiRequest<ResponseLoginAutomatic> {

    private final ValidationJson userValidation;
    private final ValidationJson deviceValidation;
    private final Device device;

    public LoginAutomatic() {
        super(RequestType.LOGIN_AUTOMATIC);
        this.userValidation = ValidationJson.userValidationJson();
        this.deviceValidation = ValidationJson.deviceValidationJson();
        // Same device lookup as the other login requests; the core manager must already be set up
        // when this constructor runs.
        this.device = Sparkling18Core.coreManager.deviceCore.getDevice();
    }

    public ValidationJson getUserValidation() {
        return userValidation;
    }

    public ValidationJson getDeviceValidation() {
        return deviceValidation;
    }

    public Device getDevice() {
        return device;
    }
}
