/*
 * Describes the external-service card enrollment call for the version 2 protocol. Every setting is
 * a fixed argument to ApiCall, and only the request differs per instance.
 */
package com.dravitro.wallet.api.v02

import com.dravitro.wallet.api.ApiCall
import com.dravitro.wallet.api.ProtocolVersion
import com.dravitro.wallet.api.messages.enums.ParameterType
import com.dravitro.wallet.api.messages.requests.CreditCardExternalServiceEnrollment
import com.dravitro.wallet.api.messages.responses.ResponseCardExternalServiceEnrollment

/**
 * The reply is parsed into ResponseCardExternalServiceEnrollment. The flag pair is false then
 * true, the same as in the external-service card list call.
 */
internal class CreditCardExternalServiceEnrollmentApiCall(apiRequest: CreditCardExternalServiceEnrollment) :
        ApiCall<CreditCardExternalServiceEnrollment, ResponseCardExternalServiceEnrollment>(ProtocolVersion.PROTOCOL_VERSION_V2,
                "208",
                "creditCardExternalServiceEnrollment",
                ParameterType.PARAMETER_CIPHERED,
                false,
                true,
                apiRequest,
                ResponseCardExternalServiceEnrollment::class.java)
