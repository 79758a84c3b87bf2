/*
 * Sends the user's consent choices as a caller-supplied UserConsentJson, stored by reference, and
 * expects a ResponseUserDetails in return.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.models.UserConsentJson;
import com.dravitro.wallet.api.messages.responses.ResponseUserDetails;

public class UpdateUserConsent extends ApiSessionRequest<ResponseUserDetails> {

    private UserConsentJson user;

    public UpdateUserConsent(final UserConsentJson user) {
        super(RequestType.UPDATE_USER_CONSENT);
        this.user = user;
    }

    public final UserConsentJson getUser() {
        return user;
    }
}
