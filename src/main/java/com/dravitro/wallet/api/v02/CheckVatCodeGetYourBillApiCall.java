/*
 * Binds a CheckVatCodeGetYourBill request to a ResponseCheckVatCodeGetYourBill reply as a
 * protocol-version-2 ApiCall with ciphered parameters.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.CheckVatCodeGetYourBill;
import com.dravitro.wallet.api.messages.responses.ResponseCheckVatCodeGetYourBill;

public class CheckVatCodeGetYourBillApiCall extends ApiCall<CheckVatCodeGetYourBill, ResponseCheckVatCodeGetYourBill> {

    /**
     * Differs from CheckVatCodeApiCall only in its code string and message types. Both pass null
     * for the name and use the six-argument super constructor.
     */
    public CheckVatCodeGetYourBillApiCall(CheckVatCodeGetYourBill _request) {
        super(ProtocolVersion.PROTOCOL_VERSION_V2,
                "082",
                null,
                ParameterType.PARAMETER_CIPHERED,
                _request,
                ResponseCheckVatCodeGetYourBill.class);
    }
}
