/*
 * Declares the version 2 call that sends a GetUserOnExternalSystem request with ciphered
 * parameters and reads the reply as ResponseGetUserOnExternalSystem.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.GetUserOnExternalSystem;
import com.dravitro.wallet.api.messages.responses.ResponseGetUserOnExternalSystem;

public class GetUserOnExternalSystemApiCall
        extends ApiCall<GetUserOnExternalSystem, ResponseGetUserOnExternalSystem> {
    public GetUserOnExternalSystemApiCall(GetUserOnExternalSystem data) {
        // The name string "getUserDetails" is the same one GetUserDetailsApiCall passes, so code
        // "083" and the request and response types are what set this call apart from that one.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "083", "getUserDetails",
                ParameterType.PARAMETER_CIPHERED, data, ResponseGetUserOnExternalSystem.class);
    }
}
