/*
 * Changes the password of the session's user. A fresh UserJson holds only the current and new
 * passwords, and the pincode-validating base supplies the UPDATE_USER_PWD type and the
 * authorization code.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiSessionPincodeValidationRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.api.messages.responses.ResponseUpdatePassword;
import com.dravitro.wallet.domain.AuthorizationCode;

public class UpdatePassword extends ApiSessionPincodeValidationRequest<ResponseUpdatePassword> {
    private final UserJson user;

    public UpdatePassword(String pwd, String newPwd, AuthorizationCode authCode) {
        super(RequestType.UPDATE_USER_PWD, authCode);
        this.user = new UserJson();
        user.setPwd(pwd);
        user.setNewPwd(newPwd);
    }

    public UserJson getUser() {
        return user;
    }
}
