/*
 * Declares the preference stored under "spk18-user-consensus", using the base class's one-argument
 * constructor.
 */
package com.dravitro.wallet.managers.preferences.impl;

import com.dravitro.utils.managers.preferences.base.Preference;

public class UserConsensusPreference extends Preference {

    public UserConsensusPreference(){
        super("spk18-user-consensus");
    }


}
