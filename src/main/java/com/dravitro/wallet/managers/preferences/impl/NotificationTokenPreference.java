/*
 * Declares the preference stored under "spk18-notification-token", using the base class's
 * one-argument constructor.
 */
package com.dravitro.wallet.managers.preferences.impl;

import com.dravitro.utils.managers.preferences.base.Preference;

public class NotificationTokenPreference extends Preference {

    public NotificationTokenPreference(){
        super("spk18-notification-token");
    }
}
