/*
 * Builds a password-reset request for a user known only by a cell number. The constructor also
 * reads the device from the shared core, creates the password and pincode validation descriptors
 * from ValidationJson's factories, and wraps the authorization code as a pincode. The user and the
 * device can be replaced afterwards through their setters.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.base.ApiRequest;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.models.Device;
import com.dravitro.wallet.api.messages.models.PincodeJson;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.api.messages.models.ValidationJson;
import com.dravitro.wallet.domain.AuthorizationCode;

public class ResetPassword extends ApiRequest<ApiResponse> {
    private UserJson user;
    private ValidationJson passwordValidationCode;
    private ValidationJson pincodeValidation;
    private Device device;
    private PincodeJson pincode;

    public ResetPassword(final String cellNumber, final AuthorizationCode authCode) {
        super(RequestType.RESET_PASSWORD);
        this.user = new UserJson();
        // The cell number is stored as the user's id, and no other user field is set.
        user.setId(cellNumber);
        this.device = Sparkling18Core.coreManager.deviceCore.getDevice();
        this.passwordValidationCode = ValidationJson.passwordValidationJson();
        this.pincodeValidation = ValidationJson.pincodeValidationJson();
        this.pincode = new PincodeJson(authCode);
    }

    public UserJson getUser() {
        return user;
    }

    public void setUser(UserJson user) {
        this.user = user;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }
}
