/*
 * Fixed Preference with a constant key and mode ENCRYPTED; FingerprintHandler stores the Base64
 * cipher IV under it.
 */
package com.dravitro.utils.managers.preferences.impl;

import com.dravitro.utils.managers.preferences.base.Preference;
import com.dravitro.utils.managers.preferences.enums.Encryption;

public class FingerprintTokenIVPreference extends Preference
{
	public FingerprintTokenIVPreference()
	{
		super("spk18-fingerprint-token-iv", Encryption.ENCRYPTED);	
	}
}
