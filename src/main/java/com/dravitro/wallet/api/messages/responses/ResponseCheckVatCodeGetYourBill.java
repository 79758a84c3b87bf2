/*
 * Holds the UserBillingAddress returned by a VAT code check in the get-your-bill flow, as a single
 * field that is null until set.
 */
package com.dravitro.wallet.api.messages.responses;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.models.UserBillingAddress;

public class ResponseCheckVatCodeGetYourBill extends ApiResponse {

    private UserBillingAddress userBillingAddress;

    public UserBillingAddress getUserBillingAddress() {
        return userBillingAddress;
    }

    public void setUserBillingAddress(UserBillingAddress userBillingAddress) {
        this.userBillingAddress = userBillingAddress;
    }
}
