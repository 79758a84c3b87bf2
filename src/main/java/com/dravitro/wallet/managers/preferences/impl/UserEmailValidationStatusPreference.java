/*
 * Declares the preference stored under "spk18-user-email-validation-status" and explicitly asks
 * for Encryption.ENCRYPTED, like the other user contact fields.
 */
package com.dravitro.wallet.managers.preferences.impl;

import com.dravitro.utils.managers.preferences.base.Preference;
import com.dravitro.utils.managers.preferences.enums.Encryption;

public class UserEmailValidationStatusPreference extends Preference {

    public UserEmailValidationStatusPreference(){
        super("spk18-user-email-validation-status", Encryption.ENCRYPTED);
    }
}
