/*
 * Session request tagged CREDIT_CARD_EXTERNAL_SERVICE_ENROLLMENT carrying a card id, pan, holder,
 * pin and alias, whose type parameter names ResponseCardExternalServiceEnrollment as its reply.
 */
package com.dravitro.wallet.api.messages.requests

import com.dravitro.wallet.api.messages.base.ApiSessionRequest
import com.dravitro.wallet.api.messages.enums.RequestType
import com.dravitro.wallet.api.messages.responses.ResponseCardExternalServiceEnrollment

class CreditCardExternalServiceEnrollment(
    val idCreditCard: Int,
    val panCard: String,
    val holderCard: String,
    val pinCard: String,
    val aliasCard: String
) : ApiSessionRequest<ResponseCardExternalServiceEnrollment>(RequestType.CREDIT_CARD_EXTERNAL_SERVICE_ENROLLMENT)
