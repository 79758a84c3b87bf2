/*
 * ApiResponse that adds one flag, enabled, read through isEnabled and false by default.
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;


public class ResponseGetWalletStatus extends ApiResponse {
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }
}
