/*
 * Declares the preference stored under "spk18-user-email" and explicitly asks for
 * Encryption.ENCRYPTED.
 */
package com.dravitro.wallet.managers.preferences.impl;

import com.dravitro.utils.managers.preferences.base.Preference;
import com.dravitro.utils.managers.preferences.enums.Encryption;

public class UserEmailPreference extends Preference {

    public UserEmailPreference(){
        super("spk18-user-email", Encryption.ENCRYPTED);
    }
}
