/*
 * Registration request sent without a session: it gathers id, password, email, phone number and
 * four authorization flags into a new UserJson, wraps the Pin in a PincodeJson and captures the
 * current device from the core. All three parts are final and exposed by getters.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.base.ApiRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.models.Device;
import com.dravitro.wallet.api.messages.models.PincodeJson;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.api.messages.responses.ResponseRegisterUser;
import com.dravitro.wallet.domain.PhoneNumber;
import com.dravitro.wallet.domain.Pin;

public class RegisterUser extends ApiRequest<ResponseRegisterUser> {

    private final UserJson user;
    private final Device device;
    private final PincodeJson pincode;

    public RegisterUser(String id, String pwd, Pin pincode,
                        String email, PhoneNumber cellphone,
                        boolean[] authorizations) {
        super(RequestType.REGISTER_USER);
        this.user = new UserJson();
        this.device = Sparkling18Core.coreManager.deviceCore.getDevice();
        this.user.setId(id);
        this.user.setPwd(pwd);
        this.user.setEmail(email);
        this.user.setCellphone(cellphone);
        // The authorizations array is read by position: index 0 sets the service flag, 1
        // commercial, 2 behavior and 3 transfer, so it needs at least four entries; a shorter
        // array throws ArrayIndexOutOfBoundsException and extra entries are ignored.
        this.user.setUserDataServiceAuth(authorizations[0]);
        this.user.setUserDataCommercialAuth(authorizations[1]);
        this.user.setUserDataBehaviorAuth(authorizations[2]);
        this.user.setUserDataTransferAuth(authorizations[3]);
        this.pincode = new PincodeJson(pincode);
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
