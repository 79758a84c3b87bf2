/*
 * Declares the preference stored under "spk18-remember-me", using the base class's one-argument
 * constructor.
 */
package com.dravitro.wallet.managers.preferences.impl;

import com.dravitro.utils.managers.preferences.base.Preference;

public class RememberMePreference extends Preference {

    public RememberMePreference(){
        super("spk18-remember-me");
    }
}
