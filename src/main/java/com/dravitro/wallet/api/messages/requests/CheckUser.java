/*
 * Request that checks a user, extending ApiRequest rather than ApiSessionRequest. It sends the
 * given UserJson with a validation block and the current device, all held in final fields.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.base.ApiRequest;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.models.Device;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.api.messages.models.ValidationJson;

public class CheckUser extends ApiRequest<ApiResponse> {

    private final UserJson user;

    private final ValidationJson userValidation;

    private final Device device;

    public CheckUser(UserJson user) {
        super(RequestType.CHECK_USER);
        // The validation block comes from ValidationJson.deviceValidationJson() and the device
        // from the shared Sparkling18Core.coreManager.deviceCore. Both are read once, when the
        // request is built.
        this.userValidation = ValidationJson.deviceValidationJson();
        this.device = Sparkling18Core.coreManager.deviceCore.getDevice();
        this.user = user;
    }

    public UserJson getUser() {
        return user;
    }

    public ValidationJson getUserValidation() {
        return userValidation;
    }

    public Device getDevice() {
        return device;
    }
}
