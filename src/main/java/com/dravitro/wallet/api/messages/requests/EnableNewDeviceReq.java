/*
 * Session request that asks for new-device verification by mail or by phone, storing the chosen
 * mode's numeric code.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;

public class EnableNewDeviceReq extends ApiSessionRequest<ApiResponse> {

    private int verificationBy;

    public EnableNewDeviceReq(final VerificationMode verificationMode) {
        super(RequestType.ENABLE_NEW_DEVICE_REQ);
        verificationBy = verificationMode.code;
    }

    public int getVerificationBy() {
        return verificationBy;
    }

    public enum VerificationMode {
        MODE_MAIL(0), MODE_PHONE(1);
        /**
         * EnableNewDeviceCompleteBoarding also reads this value. MODE_MAIL is 0 and MODE_PHONE is
         * 1.
         */
        public final int code;

        VerificationMode(int code) {
            this.code = code;
        }
    }
}
