/*
 * Request that finishes boarding on a new device. It carries the user, a PincodeJson built from
 * CucpeJson items, the device, and the verification mode code taken from
 * EnableNewDeviceReq.VerificationMode.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.base.ApiRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.models.CucpeJson;
import com.dravitro.wallet.api.messages.models.Device;
import com.dravitro.wallet.api.messages.models.PincodeJson;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.api.messages.responses.ResponseEnableNewDeviceCompleteBoarding;

import java.util.ArrayList;

public class EnableNewDeviceCompleteBoarding extends ApiRequest<ResponseEnableNewDeviceCompleteBoarding> {

    private UserJson user;

    /**
     * Because this is a field initializer, the device is fetched from
     * Sparkling18Core.coreManager.deviceCore as soon as the superclass constructor returns, before
     * the constructor body runs.
     */
    private final Device device = Sparkling18Core.coreManager.deviceCore.getDevice();

    private int verificationBy;

    private final PincodeJson pincode;

    public EnableNewDeviceCompleteBoarding(UserJson user, EnableNewDeviceReq.VerificationMode verificationMode, ArrayList<CucpeJson> cucpeJsons) {
        super(RequestType.ENABLE_NEW_DEVICE_COMPLETE_BOARDING);
        this.user = user;
        this.pincode = new PincodeJson(cucpeJsons);
        // MODE_MAIL gives 0 and MODE_PHONE gives 1.
        this.verificationBy = verificationMode.code;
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
