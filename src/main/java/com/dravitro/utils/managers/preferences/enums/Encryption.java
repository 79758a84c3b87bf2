/*
 * Lists the three modes a Preference can carry; Preference defaults to NONE.
 */
package com.dravitro.utils.managers.preferences.enums;

public enum Encryption
{
	NONE, ENCRYPTED, FINGERPRINT;
}
