/*
 * Request that completes preboarding. It assembles a UserJson from id, password, email, phone
 * number and four consent flags, a PincodeJson built from the CucpeJson list, and the current
 * device from Sparkling18Core.coreManager.deviceCore. All three parts are final and fixed in the
 * constructor.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.base.ApiRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.models.CucpeJson;
import com.dravitro.wallet.api.messages.models.Device;
import com.dravitro.wallet.api.messages.models.PincodeJson;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.api.messages.responses.ResponseCompletePreboarding;
import com.dravitro.wallet.domain.PhoneNumber;

import java.util.ArrayList;

public class CompletePreboarding extends ApiRequest<ResponseCompletePreboarding> {

    private final UserJson user;

    private final Device device;

    private final PincodeJson pincode;

    public CompletePreboarding(String id, String pwd, ArrayList<CucpeJson> cucpes, String email, PhoneNumber phoneNumber, boolean[] authorizations) {
        super(RequestType.COMPLETE_PREBOARDING);
        this.user = new UserJson();
        this.user.setId(id);
        this.user.setPwd(pwd);
        this.user.setEmail(email);
        this.user.setCellphone(phoneNumber);
        // The authorizations array is read by position: index 0 service, 1 commercial, 2 behavior,
        // 3 transfer. An array shorter than four throws ArrayIndexOutOfBoundsException and a null
        // array throws NullPointerException, both before the pincode and device are set.
        this.user.setUserDataServiceAuth(authorizations[0]);
        this.user.setUserDataCommercialAuth(authorizations[1]);
        this.user.setUserDataBehaviorAuth(authorizations[2]);
        this.user.setUserDataTransferAuth(authorizations[3]);
        this.pincode = new PincodeJson(cucpes);
        this.device = Sparkling18Core.coreManager.deviceCore.getDevice();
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
