/*
 * Binds an UpdateWalletUserDetails request to a protocol-v2 API call that sends its parameters
 * ciphered and parses the reply as a plain ApiResponse.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.UpdateWalletUserDetails;

public class UpdateWalletUserDetailApiCall extends ApiCall<UpdateWalletUserDetails, ApiResponse> {

    public UpdateWalletUserDetailApiCall(final UpdateWalletUserDetails request) {
        // Uses the same operation name as UpdateWalletUserDetailWithoutPincodeApiCall; only the
        // call code differs.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "00D", "updateWalletUserDetails", ParameterType.PARAMETER_CIPHERED, true, true, request, ApiResponse.class);
    }
}
