/*
 * Declares the version 2 call that sends a SubmitPaymentExternalService request with ciphered
 * parameters and reads the reply as ResponseSubmitPaymentExternalService.
 */
package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.SubmitPaymentExternalService;
import com.dravitro.wallet.api.messages.responses.ResponseSubmitPaymentExternalService;

/**
 * Submit payment to an external service
 */
public class SubmitPaymentExternalServiceCall
        extends ApiCall<SubmitPaymentExternalService, ResponseSubmitPaymentExternalService> {
    public SubmitPaymentExternalServiceCall(SubmitPaymentExternalService data) {
        // Passes code "209" and name "submitPaymentExternalService" through the six-argument super
        // constructor; unlike its neighbours, the class name ends in Call rather than ApiCall.
        super(ProtocolVersion.PROTOCOL_VERSION_V2, "209", "submitPaymentExternalService",
                ParameterType.PARAMETER_CIPHERED, data, ResponseSubmitPaymentExternalService.class);
    }
}
