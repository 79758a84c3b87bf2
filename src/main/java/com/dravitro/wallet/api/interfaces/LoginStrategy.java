/*
 * Contract returning a hash, a password and a built UserJson.
 */
package com.dravitro.wallet.api.interfaces;

import com.dravitro.wallet.api.messages.models.UserJson;

public interface LoginStrategy {
    String getHash();
    String getPassword();
    UserJson buildUser();
}
