/*
 * Request tagged NOTIFY_UPDATED_TRANSACTIONS, built on ApiRequest rather than ApiSessionRequest;
 * every field is optional, and codTransactions defaults to an empty list, not null.
 */
package com.dravitro.wallet.api.messages.requests

import com.dravitro.wallet.api.messages.base.ApiRequest
import com.dravitro.wallet.api.messages.base.ApiResponse
import com.dravitro.wallet.api.messages.enums.RequestType

class NotifyUpdatedTransactions(
    val transactionId: Long? = null,
    val transactionStatus: Int? = null,
    var codTransactions: List<Long>? = emptyList()
) : ApiRequest<ApiResponse>(RequestType.NOTIFY_UPDATED_TRANSACTIONS)
