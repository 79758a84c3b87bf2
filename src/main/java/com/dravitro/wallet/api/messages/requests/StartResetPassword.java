/*
 * Opens a password reset for the user with the given id, along with the locale and the wallet
 * name. The wallet name is read from the shared core's device component at construction. All three
 * fields have setters, so a caller can change the wallet name or swap the user after building the
 * request.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.base.ApiRequest;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.models.UserJson;

public class StartResetPassword extends ApiRequest<ApiResponse> {
    private UserJson user;
    private String walletName;
    private String locale;

    public StartResetPassword(String id, String locale) {
        super(RequestType.ADD_BILLING_ADDRESS);
        this.user = new UserJson();
        user.setId(id);
        // The core's device component must be initialized before this constructor runs.
        this.walletName = Sparkling18Core.coreManager.deviceCore.getWalletName();
        this.locale = locale;
    }

    public String getLocale() {
        return this.locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getWalletName() {
        return this.walletName;
    }

    public void setWalletName(String walletName) {
        this.walletName = walletName;
    }

    public UserJson getUser() {
        return this.user;
    }

    public void setUser(UserJson user) {
        this.user = user;
    }
}
