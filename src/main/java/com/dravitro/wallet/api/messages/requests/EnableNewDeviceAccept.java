/*
 * Session request that sends a UserJson and a confirmation code for enabling a new device. Its
 * authorization code is handled by ApiSessionPincodeValidationRequest.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiSessionPincodeValidationRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.api.messages.responses.ResponseEnableNewDeviceAccept;
import com.dravitro.wallet.domain.AuthorizationCode;

public class EnableNewDeviceAccept extends ApiSessionPincodeValidationRequest<ResponseEnableNewDeviceAccept> {

    private UserJson user;

    private CodeJson confirmationCode;

    public EnableNewDeviceAccept(UserJson user, String confirmationCode, AuthorizationCode authorizationCode) {
        super(RequestType.ENABLE_NEW_DEVICE_ACCEPT, authorizationCode);
        this.user = user;
        // The raw code string is wrapped in this class's own CodeJson. It has the same shape as
        // the nested types of the other accept requests but is a distinct type, so the objects are
        // not interchangeable.
        this.confirmationCode = new CodeJson(confirmationCode);
    }

    public UserJson getUser() {
        return user;
    }

    public CodeJson getConfirmationCode() {
        return confirmationCode;
    }

    public static class CodeJson {

        private final String code;

        public CodeJson(final String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }
}
