/*
 * Carries a VALIDATE_PRE_REGISTRATION session request made of a pre-registration user payload, a
 * locale, a wallet name and an externalCheck flag. The caller reads the result as a plain
 * ApiResponse. Unlike the other request types here, every field has a setter, so the message can
 * be changed after it is built.
 */
package com.dravitro.wallet.api.messages.requests;

import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.base.ApiSessionRequest;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.models.UserPreRegistrationJson;

public class ValidatePreRegistration extends ApiSessionRequest<ApiResponse> {
    private UserPreRegistrationJson user;
    private String locale;
    private String walletName;
    /**
     * An Integer rather than an int, so it can be null if null is passed in or set later.
     */
    private Integer externalCheck;

    public ValidatePreRegistration(UserPreRegistrationJson user, String locale, String walletName) {
        super(RequestType.VALIDATE_PRE_REGISTRATION);
        this.user = user;
        this.locale = locale;
        this.walletName =  walletName;
        // Defaults to 0 when the three-argument constructor is used.
        this.externalCheck = 0;
    }

    public ValidatePreRegistration(UserPreRegistrationJson user, String locale, String walletName, Integer externalCheck) {
        // Runs the three-argument constructor first, so its 0 default is overwritten by the given
        // value, including null.
        this(user, locale, walletName);
        this.externalCheck = externalCheck;
    }

    public Integer getExternalCheck() {
        return externalCheck;
    }

    public void setExternalCheck(Integer externalCheck) {
        this.externalCheck = externalCheck;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getWalletName() {
        return walletName;
    }

    public void setWalletName(String walletName) {
        this.walletName = walletName;
    }

    public UserPreRegistrationJson getUser() {
        return user;
    }

    public void setUser(UserPreRegistrationJson user) {
        this.user = user;
    }
}
