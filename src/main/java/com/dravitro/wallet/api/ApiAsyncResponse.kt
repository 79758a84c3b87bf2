/*
 * Result of one HTTP call: success flag, status code, body text and the IV header value, which may
 * be null.
 */
package com.dravitro.wallet.api

class ApiAsyncResponse(isSuccessful: Boolean, code: Int, body: String, ivArrayBase64encoded: String?) {
    val isSuccessful: Boolean
    val code: Int
    val body: String?
    val ivArrayBase64encoded: String?

    init {
        this.isSuccessful = isSuccessful
        this.code = code
        this.body = body
        this.ivArrayBase64encoded = ivArrayBase64encoded
    }

}
