/*
 * Declares the version 2 call that sends a GetUserDetails request with ciphered parameters and
 * reads the reply as ResponseUserDetails.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.GetUserDetails;
import com.dravitro.wallet.api.messages.responses.ResponseUserDetails;

/**
 * Get User Data Api Call
 */
public class GetUserDetailsApiCall extends ApiCall<GetUserDetails, ResponseUserDetails> {
    public GetUserDetailsApiCall(GetUserDetails data) {
        // Code "00C" and name "getUserDetails" are fixed here; UpdateUserConsentApiCall expects
        // the same ResponseUserDetails type under code "08B".
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "00C", "getUserDetails",
                ParameterType.PARAMETER_CIPHERED, data, ResponseUserDetails.class);
    }
}
