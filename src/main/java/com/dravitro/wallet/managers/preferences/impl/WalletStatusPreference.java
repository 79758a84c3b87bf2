/*
 * Declares an encrypted preference whose key depends on the user: username "u1" gives
 * "WalletStatus-u1", and a null username gives "WalletStatus-null".
 */
package com.dravitro.wallet.managers.preferences.impl;

import com.dravitro.utils.managers.preferences.base.Preference;
import com.dravitro.utils.managers.preferences.enums.Encryption;

public class WalletStatusPreference extends Preference {

    public WalletStatusPreference(String username){
        super("WalletStatus-"+username, Encryption.ENCRYPTED);
    }
}
