/*
 * Reply that adds no fields beyond what ApiResponse provides.
 */
package com.dravitro.wallet.api.messages.responses

import com.dravitro.wallet.api.messages.base.ApiResponse

class ResponseEmpty : ApiResponse()
