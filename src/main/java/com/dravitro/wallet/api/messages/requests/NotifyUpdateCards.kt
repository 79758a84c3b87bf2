/*
 * Session request tagged NOTIFY_UPDATE_CARDS carrying a mutable, nullable list of contract
 * strings, answered with a plain ApiResponse.
 */
package com.dravitro.wallet.api.messages.requests

import com.dravitro.wallet.api.messages.base.ApiResponse
import com.dravitro.wallet.api.messages.base.ApiSessionRequest
import com.dravitro.wallet.api.messages.enums.RequestType

class NotifyUpdateCards(var contracts: List<String>? ) : ApiSessionRequest<ApiResponse>(RequestType.NOTIFY_UPDATE_CARDS)
