/*
 * Request built on the plain ApiRequest base rather than the session base, carrying one domain
 * User object given to the constructor and typed to return ResponseGetUserOnExternalSystem.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.responses.ResponseGetUserOnExternalSystem;
import com.dravitro.wallet.domain.User;

public class GetUserOnExternalSystem extends ApiRequest<ResponseGetUserOnExternalSystem> {

    private User user;

    public GetUserOnExternalSystem(User user) {
        super(RequestType.GET_USER_ON_EXTERNAL_SYSTEM);
        this.user = user;

    }

    public User getUser() {
        return user;
    }

}
