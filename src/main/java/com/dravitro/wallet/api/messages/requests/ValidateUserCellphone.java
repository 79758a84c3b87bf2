/*
 * Carries a VALIDATE_USER_CELLPHONE_REQ session request whose only payload is the PhoneNumber,
 * fixed at construction, answered with a plain ApiResponse.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.domain.PhoneNumber;

public class ValidateUserCellphone extends ApiSessionRequest<ApiResponse> {

    /**
     * Final with no setter; a null passed to the constructor stays null.
     */
    private final PhoneNumber cellphone;

    public ValidateUserCellphone(PhoneNumber phoneNumber) {
        super(RequestType.VALIDATE_USER_CELLPHONE_REQ);
        this.cellphone = phoneNumber;
    }

    public PhoneNumber getCellphone() {
        return this.cellphone;
    }
}
