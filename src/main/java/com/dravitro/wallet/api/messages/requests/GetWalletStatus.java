/*
 * Session request for the wallet status that bundles the caller's user data with a device object
 * and two validation blocks. The validation objects come from ValidationJson factory methods and
 * the device from the core's device component, all taken once in the constructor and held in final
 * fields.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.models.Device;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.api.messages.models.ValidationJson;
import com.dravitro.wallet.api.messages.responses.ResponseGetWalletStatus;

public class GetWalletStatus extends ApiSessionRequest<ResponseGetWalletStatus> {

    private final ValidationJson deviceValidation;
    private final ValidationJson userValidation;
    private final Device device;
    private final UserJson user;

    public GetWalletStatus(UserJson user) {
        super(RequestType.GET_WALLET_STATUS);
        this.deviceValidation = ValidationJson.deviceValidationJson();
        this.userValidation = ValidationJson.userValidationJson();
        // Reads the global core manager, so the core and its device component must be in place
        // before this request is constructed; a null core manager or device component makes this
        // line throw a NullPointerException.
        this.device = Sparkling18Core.coreManager.deviceCore.getDevice();
        this.user = user;
    }

    public UserJson getUser() {
        return user;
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
