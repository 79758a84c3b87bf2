/*
 * Describes the call that fetches credit cards from an external service under the version 2
 * protocol. All settings are fixed, and only the request comes from the caller.
 */
package com.dravitro.wallet.api.v02

import com.dravitro.wallet.api.ApiCall
import com.dravitro.wallet.api.ProtocolVersion
import com.dravitro.wallet.api.messages.enums.ParameterType
import com.dravitro.wallet.api.messages.requests.GetCreditCardsExternalService
import com.dravitro.wallet.api.messages.responses.ResponseGetCreditCardsExternalService

/**
 * The reply is parsed into ResponseGetCreditCardsExternalService, and parameters go out ciphered
 * with the flag pair false then true.
 */
internal class GetCreditCardsExternalServiceApiCall(apiRequest: GetCreditCardsExternalService) :
        ApiCall<GetCreditCardsExternalService, ResponseGetCreditCardsExternalService>(ProtocolVersion.PROTOCOL_VERSION_V2,
                "207",
                "getCreditCardsExternalService",
                ParameterType.PARAMETER_CIPHERED,
                false,
                true,
                apiRequest,
                ResponseGetCreditCardsExternalService::class.java)
