/*
 * Declares the preference stored under "spk18-user-phone-validation-status" and explicitly asks
 * for Encryption.ENCRYPTED, like the other user contact fields.
 */
package com.dravitro.wallet.managers.preferences.impl;

import com.dravitro.utils.managers.preferences.base.Preference;
import com.dravitro.utils.managers.preferences.enums.Encryption;

public class UserPhoneValidationStatusPreference extends Preference {

    public UserPhoneValidationStatusPreference(){
        super("spk18-user-phone-validation-status", Encryption.ENCRYPTED);
    }
}
