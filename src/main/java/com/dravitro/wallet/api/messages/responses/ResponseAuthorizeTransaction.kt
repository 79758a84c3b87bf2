/*
 * Authorization reply with a nullable expiry month, expiry year and terminal configuration;
 * private setters leave them assignable only inside the class or by reflection.
 */
package com.dravitro.wallet.api.messages.responses

import com.dravitro.wallet.api.messages.base.ApiResponse
import com.dravitro.wallet.api.messages.models.TerminalConfig

class ResponseAuthorizeTransaction : ApiResponse() {
    var expireMonth: Int? = null
        private set
    var expireYear: Int? = null
        private set
    var terminalConfig: TerminalConfig? = null
        private set
}
