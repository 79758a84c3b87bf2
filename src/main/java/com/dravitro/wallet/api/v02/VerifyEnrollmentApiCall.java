package com.dravitro.wallet.api.v02;

import com.dravitro.wallet.api.ApiCall;
import com.dravitro.wallet.api.ProtocolVersion;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.requests.VerifyEnrollment;
import com.dravitro.wallet.api.messages.responses.ResponseVerifyEnrollment;

/**
 * The Class {@link VerifyEnrollmentApiCall} exposes the verifyEnrollment request service.
 */
public class VerifyEnrollmentApiCall extends ApiCall<VerifyEnrollment, ResponseVerifyEnrollment> {

   /**
    * Instantiates a new verify enrollment api call.
    *
    * @param apiRequest the api request
    */
   public VerifyEnrollmentApiCall(final VerifyEnrollment apiRequest) {
      super(ProtocolVersion.PROTOCOL_VERSION_V2, "021", "verifyEnrollment", ParameterType.PARAMETER_CIPHERED, apiRequest, ResponseVerifyEnrollment.class);
   }
}
