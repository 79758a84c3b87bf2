/*
 * Declares the preference stored under "spk18-local-key-user-validation", using the base class's
 * one-argument constructor.
 */
package com.dravitro.wallet.managers.preferences.impl;

import com.dravitro.utils.managers.preferences.base.Preference;

public class LocalKeyUserValidationPreference extends Preference {

    public LocalKeyUserValidationPreference() {
        super("spk18-local-key-user-validation");
    }
}
