/*
 * Describes the version 2 call that notifies updated cards. Every ApiCall setting is fixed, so
 * only the request varies.
 */
package com.dravitro.wallet.api.v02

import com.dravitro.wallet.api.ApiCall
import com.dravitro.wallet.api.ProtocolVersion
import com.dravitro.wallet.api.messages.base.ApiResponse
import com.dravitro.wallet.api.messages.enums.ParameterType
import com.dravitro.wallet.api.messages.requests.NotifyUpdateCards

/**
 * Only a plain ApiResponse comes back, and unlike the external-service calls, both flags are true.
 */
internal class NotifyUpdateCardApiCall(apiRequest: NotifyUpdateCards) :
        ApiCall<NotifyUpdateCards, ApiResponse>(ProtocolVersion.PROTOCOL_VERSION_V2,
                "205",
                "notifyUpdateCards",
                ParameterType.PARAMETER_CIPHERED,
                true,
                true,
                apiRequest,
                ApiResponse::class.java)
