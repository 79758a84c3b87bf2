/*
 * Request that prepares a new device, holding a UserJson with only an id and a password plus the
 * current device.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.base.ApiRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.models.Device;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.api.messages.responses.ResponseEnableNewDevicePrepare;

public class EnableNewDevicePrepare extends ApiRequest<ResponseEnableNewDevicePrepare> {

    private final UserJson user;

    /**
     * Because it is initialised as a field, the device is read from the shared deviceCore right
     * after the superclass constructor and before the user is built.
     */
    private final Device device = Sparkling18Core.coreManager.deviceCore.getDevice();

    public EnableNewDevicePrepare(String id, String pwd) {
        super(RequestType.ENABLE_NEW_DEVICE_PREPARE);
        this.user = new UserJson();
        this.user.setId(id);
        this.user.setPwd(pwd);
    }

    public UserJson getUser() {
        return user;
    }

    public Device getDevice() {
        return device;
    }
}
