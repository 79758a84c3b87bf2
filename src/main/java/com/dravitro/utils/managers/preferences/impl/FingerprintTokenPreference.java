/*
 * Fixed Preference with a constant key and mode ENCRYPTED; FingerprintHandler stores the Base64
 * encrypted token under it.
 */
package com.dravitro.utils.managers.preferences.impl;

import com.dravitro.utils.managers.preferences.base.Preference;
import com.dravitro.utils.managers.preferences.enums.Encryption;

public class FingerprintTokenPreference extends Preference
{
	public FingerprintTokenPreference()
	{
		super("spk18-fingerprint-token", Encryption.ENCRYPTED);	
	}
}
