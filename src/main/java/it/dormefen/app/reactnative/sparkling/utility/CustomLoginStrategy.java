/*
 * Provides the wallet SDK with the user's id, password, email and phone number for login and
 * sign-up. Creating an instance also registers ApiParams carrying the update flag for
 * ExternalSignUp calls on the shared core manager, so constructing one has an effect beyond this
 * object.
 */
package it.dormefen.app.reactnative.sparkling.utility;

import android.text.TextUtils;

import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.interfaces.LoginStrategy;
import com.dravitro.wallet.api.messages.models.ApiParams;
import com.dravitro.wallet.api.messages.models.UserJson;
import com.dravitro.wallet.api.messages.requests.ExternalSignUp;
import com.dravitro.wallet.domain.PhoneNumber;

public class CustomLoginStrategy implements LoginStrategy {
    private String hashUser;
    private String passwordToken = null;
    private String email;
    private PhoneNumber cellphone;
    private boolean updateFlag;

    public CustomLoginStrategy(String userId, String password, String email, PhoneNumber phone, boolean updateFlag) {
        this.hashUser = userId;
        this.passwordToken = password;
        this.email = email;
        this.cellphone = phone;
        this.updateFlag = updateFlag;

        // instantiate the ApiParams
        ApiParams apiParams = new ApiParams();
        // set the update flag
        apiParams.setUpdateFlag(this.updateFlag);
        // register the params for the ExternalSignUp call
        Sparkling18Core.coreManager.testsManager.setApiParams(ExternalSignUp.class, apiParams);
    }

    @Override
    public UserJson buildUser() {
        UserJson user = new UserJson();
        user.setId(this.hashUser);

        // A password is set on the user only when it is non-empty, so null or "" leaves it unset.
        if (this.passwordToken != null && !TextUtils.isEmpty(this.passwordToken))
            user.setPwd(this.passwordToken);

        user.setEmail(this.email);
        user.setCellphone(this.cellphone);
        return user;
    }

    @Override
    public String getHash() {
        // The hash is the userId passed to the constructor.
        return this.hashUser;
    }

    @Override
    public String getPassword() {
        return this.passwordToken;
    }
}
