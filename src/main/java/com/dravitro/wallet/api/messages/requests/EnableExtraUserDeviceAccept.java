/*
 * Request that sends a confirmation code for the extra-device flow. The raw string is wrapped in a
 * nested CodeJson that holds a single final code value, and the wrapper is fixed at construction.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.responses.ResponseEnableExtraUserDeviceAccept;

public class EnableExtraUserDeviceAccept extends ApiRequest<ResponseEnableExtraUserDeviceAccept> {

    private final CodeJson confirmationCode;

    public EnableExtraUserDeviceAccept(String confirmationCode) {
        super(RequestType.ENABLE_EXTRA_USER_DEVICE_PINCODE_NEW_ACCEPT);
        this.confirmationCode = new CodeJson(confirmationCode);
    }

    public synchronized final CodeJson getConfirmationCode() {
        return confirmationCode;
    }

    /**
     * Holds one immutable string. The same shape is declared separately inside the other
     * device-enabling requests, but each one is a distinct type.
     */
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
