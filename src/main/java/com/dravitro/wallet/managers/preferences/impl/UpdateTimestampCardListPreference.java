/*
 * Declares the preference stored under "spk18-update-timestamp-card-list", using the base class's
 * one-argument constructor.
 */
package com.dravitro.wallet.managers.preferences.impl;

import com.dravitro.utils.managers.preferences.base.Preference;

public class UpdateTimestampCardListPreference extends Preference {

    public UpdateTimestampCardListPreference(){
        super("spk18-update-timestamp-card-list");
    }
}
