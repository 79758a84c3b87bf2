/*
 * Request that asks for verification of an extra device by mail or by phone. It sends the chosen
 * mode as a public int field.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiRequest;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.RequestType;

public class EnableExtraUserDeviceRequest extends ApiRequest<ApiResponse> {

    public final int verificationBy;

    public EnableExtraUserDeviceRequest(VerificationMode verificationMode) {
        super(RequestType.ENABLE_EXTRA_USER_DEVICE_PINCODE_NEW_REQ);
        // MODE_MAIL becomes 0 and MODE_PHONE becomes 1; a null mode throws NullPointerException.
        verificationBy = verificationMode.code;
    }

    public enum VerificationMode {
        MODE_MAIL(0), MODE_PHONE(1);

        final int code;

        VerificationMode(int code) {
            this.code = code;
        }
    }
}
