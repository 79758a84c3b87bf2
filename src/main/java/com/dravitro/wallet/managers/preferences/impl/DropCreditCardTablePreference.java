/*
 * Declares the preference stored under "spk18-drop-credit-card-table", using the base class's
 * one-argument constructor.
 */
package com.dravitro.wallet.managers.preferences.impl;

import com.dravitro.utils.managers.preferences.base.Preference;

public class DropCreditCardTablePreference extends Preference {

    public DropCreditCardTablePreference(){
        super("spk18-drop-credit-card-table");
    }
}
