/*
 * Holds the current and new password in a fresh UserJson for a pincode-validating session request.
 * The class exposes no getter for that user field.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.base.ApiSessionPincodeValidationRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.domain.AuthorizationCode;

public class UpdateUserPassword extends ApiSessionPincodeValidationRequest<ApiResponse> {

    private UserJson user;

    public UpdateUserPassword(String pwd, String newPwd, AuthorizationCode authCode) {
        super(RequestType.ADD_BILLING_ADDRESS, authCode);
        this.user = new UserJson();
        user.setPwd(pwd);
        user.setNewPwd(newPwd);
    }
}
