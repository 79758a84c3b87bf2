/*
 * Declares the preference stored under "spk18-device-mdes-status", using the base class's
 * one-argument constructor.
 */
package com.dravitro.wallet.managers.preferences.impl;

import com.dravitro.utils.managers.preferences.base.Preference;

public class DeviceMdesStatusPreference extends Preference {

    public DeviceMdesStatusPreference() {
        super("spk18-device-mdes-status");
    }
}
