/*
 * ApiResponse carrying two amounts, newAmount and oldAmount, both kept as strings and exposed
 * through getters only, with no setters.
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;


public class ResponseSubmitPaymentExternalService extends ApiResponse {
    private String newAmount;
    private String oldAmount;

    public String getNewAmount() {
        return newAmount;
    }

    public String getOldAmount() {
        return oldAmount;
    }
}
