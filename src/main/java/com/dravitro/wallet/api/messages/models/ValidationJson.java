/*
 * Holds one hash string for use in requests. Each static factory reads a stored preference through
 * the core's preferences manager and wraps whatever it returns, passing an empty string as the
 * fallback argument. Sparkling18Core.coreManager and its preferencesManager must be non-null when
 * a factory runs, or the factory throws NullPointerException.
 */
package com.dravitro.wallet.api.messages.models;

import com.dravitro.utils.managers.preferences.base.Preference;
import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.managers.preferences.impl.DeviceValidationPreference;
import com.dravitro.wallet.managers.preferences.impl.PasswordValidationCodePreference;
import com.dravitro.wallet.managers.preferences.impl.PinValidationPreference;
import com.dravitro.wallet.managers.preferences.impl.UserValidationPreference;


/**
 * A {hash} block: the validation the server handed out earlier, as stored on this device.
 */
public class ValidationJson {
    /**
     * Final, but not checked: a null passed to the constructor stays null.
     */
    private final String hash;

    public ValidationJson(String hash) {
        this.hash = hash;
    }

    public String getHash() {
        return hash;
    }

    /**
     * All factories funnel through here, so each call reads the preference afresh and nothing is
     * cached between calls.
     */
    private static ValidationJson stored(Preference preference) {
        return new ValidationJson(Sparkling18Core.coreManager.preferencesManager.retrieveString(preference, ""));
    }

    /**
     * A new preference object is created on each call only to name the value to read.
     */
    public static ValidationJson deviceValidationJson() {
        return stored(new DeviceValidationPreference());
    }

    public static ValidationJson userValidationJson() {
        return stored(new UserValidationPreference());
    }

    /**
     * Reads the pin validation value; the other factories differ only in which preference they
     * pass.
     */
    public static ValidationJson pincodeValidationJson() {
        return stored(new PinValidationPreference());
    }

    public static ValidationJson passwordValidationJson() {
        return stored(new PasswordValidationCodePreference());
    }
}
