/*
 * Adds no fields or methods, so an instance carries only what ApiResponse defines.
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;

public class ResponseSetUserAnswers extends ApiResponse {
}
