/*
 * Declares the preference stored under "spk18-fingerprint-enabled" and explicitly asks for
 * Encryption.NONE, unlike the one-argument preferences.
 */
package com.dravitro.wallet.managers.preferences.impl;

import com.dravitro.utils.managers.preferences.base.Preference;
import com.dravitro.utils.managers.preferences.enums.Encryption;

public class FingerprintEnabledPreference extends Preference{

    public FingerprintEnabledPreference() {
        super("spk18-fingerprint-enabled", Encryption.NONE);
    }
}
