/*
 * Binds a CheckVatCode request to a ResponseCheckVatCode reply as a version-2 ApiCall with
 * ciphered parameters.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.CheckVatCode;
import com.dravitro.wallet.api.messages.responses.ResponseCheckVatCode;

public class CheckVatCodeApiCall extends ApiCall<CheckVatCode, ResponseCheckVatCode> {

    /**
     * Passes null for the name string. CheckVatCodeGetYourBillApiCall does the same, with code
     * "082" in place of "078".
     */
    public CheckVatCodeApiCall(CheckVatCode _request) {
        super(ProtocolVersion.PROTOCOL_VERSION_V2,
                "078",
                null,
                ParameterType.PARAMETER_CIPHERED,
                _request,
                ResponseCheckVatCode.class);
    }
}
