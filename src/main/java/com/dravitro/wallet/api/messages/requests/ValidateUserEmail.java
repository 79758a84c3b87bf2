/*
 * Carries a VALIDATE_USER_EMAIL_REQ session request that sends the email inside an otherwise empty
 * UserJson, answered with a plain ApiResponse.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.models.UserJson;

public class ValidateUserEmail extends ApiSessionRequest<ApiResponse> {

    /**
     * Only the email is set on this object; every other UserJson field keeps its default.
     */
    private final UserJson user = new UserJson();

    public ValidateUserEmail(String email) {
        super(RequestType.VALIDATE_USER_EMAIL_REQ);
        user.setEmail(email);
    }

    public UserJson getUser() {
        return user;
    }
}
