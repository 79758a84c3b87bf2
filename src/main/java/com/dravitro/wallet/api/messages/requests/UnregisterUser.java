/*
 * Unregister request that passes the UNREGISTER_USER type and the authorization code to a
 * dedicated unregister base class and adds no fields of its own.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.base.ApiSessionUnregisterUserRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.domain.AuthorizationCode;

public class UnregisterUser extends ApiSessionUnregisterUserRequest<ApiResponse> {
    public UnregisterUser(AuthorizationCode authCode) {
        super(RequestType.UNREGISTER_USER, authCode);
    }
}
