/*
 * Session request that carries only the RESET_USER type and adds no fields of its own.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;

public class ResetUser extends ApiSessionRequest<ApiResponse> {

    public ResetUser() {
        super(RequestType.RESET_USER);
    }
}
