/*
 * Pairs a preference key name with an Encryption mode; the one-argument constructor defaults the
 * mode to NONE.
 */
package com.dravitro.utils.managers.preferences.base;

import com.dravitro.utils.managers.preferences.enums.Encryption;

public class Preference
{
	public final String name;
	public final Encryption encryption;
	
	public Preference(String name, Encryption encryption)
	{
		this.name = name;
		this.encryption = encryption;
	}
	
	public Preference(String name)
	{
		this(name, Encryption.NONE);	
	}
}
