/*
 * Fieldless session request for user details, whose whole content is its request type and whose
 * reply is typed as ResponseUserDetails.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.responses.ResponseUserDetails;

public class GetUserDetails extends ApiSessionRequest<ResponseUserDetails> {

    public GetUserDetails() {
        super(RequestType.GET_USER_DETAILS);
    }
}
