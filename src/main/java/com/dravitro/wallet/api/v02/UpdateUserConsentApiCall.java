/*
 * Declares the version 2 call that sends an UpdateUserConsent request with ciphered parameters and
 * reads the reply as ResponseUserDetails.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.UpdateUserConsent;
import com.dravitro.wallet.api.messages.responses.ResponseUserDetails;

/**
 * Update the consent of the user
 */
public class UpdateUserConsentApiCall extends ApiCall<UpdateUserConsent, ResponseUserDetails> {
    public UpdateUserConsentApiCall(UpdateUserConsent data) {
        // Passes false, true, a pair shared only with UpdateUserPasswordApiCall, and the name
        // "updateWalletUserDetails" rather than one built from the class name.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "08B", "updateWalletUserDetails",
                ParameterType.PARAMETER_CIPHERED, false, true, data, ResponseUserDetails.class);
    }
}
