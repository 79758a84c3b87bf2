package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.UpdateWalletUserDetailsWithoutPincode;

/**
 * The Class {@link UpdateWalletUserDetailWithoutPincodeApiCall} exposes the updateWalletUserDetails request service.
 */
public class UpdateWalletUserDetailWithoutPincodeApiCall extends ApiCall<UpdateWalletUserDetailsWithoutPincode, ApiResponse> {

   /**
    * Instantiates a new update wallet user detail api call.
    *
    * @param request the request
    */
   public UpdateWalletUserDetailWithoutPincodeApiCall(final UpdateWalletUserDetailsWithoutPincode request) {
      super(ProtocolVersion.PROTOCOL_VERSION_V2, "076", "updateWalletUserDetails", ParameterType.PARAMETER_CIPHERED, true, true, request, ApiResponse.class);
   }
}
