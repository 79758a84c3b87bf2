/*
 * Response carrying a UserJson and turning it into a domain User. Its accessors are final, so
 * subclasses cannot override them.
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.domain.User;

public class ResponseUserDetails extends ApiResponse {

    private UserJson user;

    public ResponseUserDetails() {

    }

    public final UserJson getUser() {
        return user;
    }

    public final void setUser(UserJson user) {
        this.user = user;
    }

    /**
     * Builds a new User from the current user field on each call; that field has no default value.
     */
    public final User getUserDetails(){
        return new User(user);
    }
}
