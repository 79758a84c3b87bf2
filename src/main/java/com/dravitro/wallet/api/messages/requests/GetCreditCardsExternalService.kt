/*
 * Session request with no fields of its own, tagged GET_CREDIT_CARDS_EXTERNAL_SERVICE; its reply
 * type, ResponseGetCreditCardsExternalService, turns the returned entries into CreditCard objects.
 */
package com.dravitro.wallet.api.messages.requests

import com.dravitro.wallet.api.messages.base.ApiSessionRequest
import com.dravitro.wallet.api.messages.enums.RequestType
import com.dravitro.wallet.api.messages.responses.ResponseGetCreditCardsExternalService

class GetCreditCardsExternalService: ApiSessionRequest<ResponseGetCreditCardsExternalService>(RequestType.GET_CREDIT_CARDS_EXTERNAL_SERVICE)
