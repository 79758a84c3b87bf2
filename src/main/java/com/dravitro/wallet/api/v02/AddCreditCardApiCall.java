/*
 * Sends an AddCreditCardNew request through ApiCall under protocol version 2 with ciphered
 * parameters and expects a ResponseAddCreditCard back.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.AddCreditCardNew;
import com.dravitro.wallet.api.messages.responses.ResponseAddCreditCard;

public class AddCreditCardApiCall extends ApiCall<AddCreditCardNew, ResponseAddCreditCard> {

    /**
     * Uses the six-argument super constructor, leaving out the two boolean arguments that some
     * sibling calls pass.
     */
    public AddCreditCardApiCall(AddCreditCardNew _request) {
        super(ProtocolVersion.PROTOCOL_VERSION_V2,
                "00F",
                "addCreditCard",
                ParameterType.PARAMETER_CIPHERED,
                _request,
                ResponseAddCreditCard.class);
    }
}
