/*
 * Describes the version 2 call that notifies updated transactions, with every ApiCall setting
 * fixed and only the request supplied.
 */
package com.dravitro.wallet.api.v02

import com.dravitro.wallet.api.ApiCall
import com.dravitro.wallet.api.ProtocolVersion
import com.dravitro.wallet.api.messages.base.ApiResponse
import com.dravitro.wallet.api.messages.enums.ParameterType
import com.dravitro.wallet.api.messages.requests.NotifyUpdatedTransactions

/**
 * Its flags are true then false, so besides code, name and request type it differs from the
 * card-update notice only in the second flag.
 */
internal class NotifyUpdatedTransactionApiCall(apiRequest: NotifyUpdatedTransactions) :
        ApiCall<NotifyUpdatedTransactions, ApiResponse>(ProtocolVersion.PROTOCOL_VERSION_V2,
                "206",
                "notifyUpdatedTransactions",
                ParameterType.PARAMETER_CIPHERED,
                true,
                false,
                apiRequest,
                ApiResponse::class.java)
