package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.ValidateUserEmail;

/**
 * The Class {@link ValidateUserEmailApiCall} exposes the validateUserEmailReq request service.
 */
public class ValidateUserEmailApiCall extends ApiCall<ValidateUserEmail, ApiResponse> {

   /**
    * Instantiates a new validate user email api call.
    *
    * @param request the request
    */
   public ValidateUserEmailApiCall(final ValidateUserEmail request) {
      super(ProtocolVersion.PROTOCOL_VERSION_V2, "112", "validateUserEmailReq", ParameterType.PARAMETER_CIPHERED, true, true, request, ApiResponse.class);
   }
}
