/*
 * Fieldless session request for logging out, replied to with the generic ApiResponse rather than a
 * dedicated response type.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;

public class Logout extends ApiSessionRequest<ApiResponse> {

    public Logout() {
        super(RequestType.LOGOUT);
    }
}
