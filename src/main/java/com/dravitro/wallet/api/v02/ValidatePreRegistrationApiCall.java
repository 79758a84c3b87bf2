package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.ValidatePreRegistration;

/**
 * The Class {@link ValidatePreRegistrationApiCall} exposes the pre registration validation request service.
 */
public class ValidatePreRegistrationApiCall extends ApiCall<ValidatePreRegistration, ApiResponse> {

   /**
    * Instantiates a new validate pre registration api call.
    *
    * @param request the request
    */
   public ValidatePreRegistrationApiCall(final ValidatePreRegistration request) {
      super(ProtocolVersion.PROTOCOL_VERSION_V2, "066", null, ParameterType.PARAMETER_CIPHERED, true, true, request, ApiResponse.class);
   }
}
