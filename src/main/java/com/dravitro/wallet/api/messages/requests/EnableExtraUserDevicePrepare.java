/*
 * Request that prepares an extra device. It bundles a UserJson that contains only an id and a
 * password, a PincodeJson made from an AuthorizationCode, and the current device read from
 * Sparkling18Core.coreManager.deviceCore. All three are final and assigned in the constructor.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.base.ApiRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.models.Device;
import com.dravitro.wallet.api.messages.models.PincodeJson;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.api.messages.responses.ResponseEnableExtraUserDevicePrepare;
import com.dravitro.wallet.domain.AuthorizationCode;

public class EnableExtraUserDevicePrepare extends ApiRequest<ResponseEnableExtraUserDevicePrepare> {

    private final PincodeJson pincode;

    private final UserJson user;

    private final Device device;

    public EnableExtraUserDevicePrepare(String id, String pwd, AuthorizationCode authorizationCode) {
        super(RequestType.ENABLE_EXTRA_USER_DEVICE_PREPARE);
        // Only id and pwd are set on the new UserJson; its other fields keep whatever defaults
        // UserJson gives them.
        this.user = new UserJson();
        this.user.setId(id);
        this.user.setPwd(pwd);
        this.pincode = new PincodeJson(authorizationCode);
        this.device = Sparkling18Core.coreManager.deviceCore.getDevice();
    }

    public PincodeJson getPincode() {
        return pincode;
    }

    public UserJson getUser() {
        return user;
    }

    public Device getDevice() {
        return device;
    }
}
