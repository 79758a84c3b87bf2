/*
 * Request that confirms a new device with only a confirmation code, extending ApiRequest and
 * taking no authorization code. The code string goes into a nested CodeJson.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.responses.ResponseEnableNewDeviceAcceptNoPincode;

public class EnableNewDeviceAcceptNoPincode extends ApiRequest<ResponseEnableNewDeviceAcceptNoPincode> {

    private CodeJson confirmationCode;

    public EnableNewDeviceAcceptNoPincode(String confirmationCode) {
        super(RequestType.ENABLE_NEW_DEVICE_ACCEPT_NO_PINCODE);
        this.confirmationCode = new CodeJson(confirmationCode);
    }

    public CodeJson getConfirmationCode() {
        return confirmationCode;
    }

    /**
     * Wraps one code string fixed at construction; a null argument is stored as is.
     */
    public static class CodeJson {

        private final String code;

        public CodeJson(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }
}
