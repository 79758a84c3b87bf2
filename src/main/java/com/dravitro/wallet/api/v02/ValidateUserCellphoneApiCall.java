package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.ValidateUserCellphone;

/**
 * The Class {@link ValidateUserCellphoneApiCall} exposes the validateUserCellphoneReq request service.
 */
public class ValidateUserCellphoneApiCall extends ApiCall<ValidateUserCellphone, ApiResponse> {

   /**
    * Instantiates a new validate user cellphone api call.
    *
    * @param request the request
    */
   public ValidateUserCellphoneApiCall(final ValidateUserCellphone request) {
      super(ProtocolVersion.PROTOCOL_VERSION_V2, "113", "validateUserCellphoneReq", ParameterType.PARAMETER_CIPHERED, true, true, request, ApiResponse.class);
   }
}
