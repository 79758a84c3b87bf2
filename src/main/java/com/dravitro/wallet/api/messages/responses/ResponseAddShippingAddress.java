/*
 * ApiResponse subclass with no members; it only names a distinct reply type.
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;


public class ResponseAddShippingAddress extends ApiResponse {
}
