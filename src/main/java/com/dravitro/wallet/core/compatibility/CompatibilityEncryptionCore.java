package com.dravitro.wallet.core.compatibility;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.dravitro.utils.compatibility.CompatibiltyEncryptionInterface;
import com.dravitro.utils.compatibility.SecurityUtils;
import com.dravitro.utils.managers.preferences.base.Preference;
import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.managers.preferences.impl.LocalKeyPasswordPreference;
import com.dravitro.wallet.managers.preferences.impl.LocalKeyUserValidationPreference;

import java.security.Key;

/**
 * Singleton created in order to manage the symmetric local key used for local encryption and decryption.
 */
public class CompatibilityEncryptionCore implements CompatibiltyEncryptionInterface
{
	/**
	 * Created lazily on the first get() and shared by all callers.
	 */
	private static CompatibilityEncryptionCore instance;

	private Key localKey;

	private KeyNotInitializedListener keyNotInitializedListener;
	private KeyListener keyListener;

	public static CompatibilityEncryptionCore get()
	{
		if (instance == null)
		{
			instance = new CompatibilityEncryptionCore();
		}
		return instance;
	}

	/**
	 * Create a new local key, with the password given, and store it locally.
	 */
	public void createLocalKey(String password)
	{
		// Generate a sym key from the password.
		byte[] salt = SecurityUtils.generateRandomSalt();
		localKey = SecurityUtils.generatePbeKey(password, salt);

		// Store the key with the password
		storeLocalKey(password, new LocalKeyPasswordPreference());

		if (keyListener != null)
		{
			keyListener.onKeyAvailable();
		}
	}

	/**
	 * Create a new local key, with the password given, store it locally.
	 * Another copy of the same key will be stored encrypted with a different password given.
	 */
	public void createLocalKey(String password, String userValidationPassword)
	{
		// Runs first so localKey exists when the second copy is stored. Both stored copies wrap
		// the same key. keyListener fires before the second copy is written.
		createLocalKey(password);

		// Store the key with the user validation password
		storeLocalKey(userValidationPassword, new LocalKeyUserValidationPreference());
	}

	/**
	 * Store the local encryption key, currently in memory, by encrypting it and storing it.
	 *
	 * @param password
	 *         This is the password used to encrypt the locally generated key.
	 * @param preference
	 *         The preference where to store the key.
	 */
	private void storeLocalKey(String password, Preference preference)
	{
		// With a null or empty password, or no key in memory, nothing is stored and the preference
		// keeps its previous value.
		if (password != null && !password.isEmpty() && localKey != null)
		{
			// Create the key for encrypting this key.
			Key key = SecurityUtils.generateSupportEncryptionKey(password);

			// The raw key bytes are Base64-encoded before encryption. loadLocalKey reverses this
			// by decrypting, then Base64-decoding.
			byte[] keyBytes = Base64.encode(localKey.getEncoded(), Base64.DEFAULT);
			String encryptedKeyString = SecurityUtils.localEncrypt(keyBytes, key, this.getIvString());

			Sparkling18Core.coreManager.preferencesManager.store(encryptedKeyString, preference);
		}
	}

	/**
	 * Load the stored encrypted key, using the password given.
	 *
	 * @param password
	 *         This password is used for retrieve the key and "open" it.
	 * @param preference
	 *         The preference where to load the key.
	 */
	private void loadLocalKey(String password, Preference preference)
	{
		// A null or empty password leaves localKey unchanged.
		if (password != null && !password.isEmpty())
		{
			// Create the key for decrypting the stored local key.
			Key key = SecurityUtils.generateSupportEncryptionKey(password);

			String encryptedKeyString = Sparkling18Core.coreManager.preferencesManager.retrieveString(preference, "");
			String keyString = SecurityUtils.localDecrypt(encryptedKeyString, key, this.getIvString());
			byte[] decodedKey = Base64.decode(keyString, Base64.DEFAULT);

			try
			{
				// If the decoded bytes are rejected, a fresh key replaces the stored one. It is
				// always written to the password preference, even when loading from the user
				// validation copy.
				localKey = SecurityUtils.generateKey(decodedKey);

				if (keyListener != null)
				{
					keyListener.onKeyAvailable();
				}
			}
			catch (IllegalArgumentException e)
			{
				// If the key decryption fails, then a new key is created.
				createLocalKey(password);
			}
		}
	}

	/**
	 * The IV comes from the app's SharedPreferences. Without a context an empty string is
	 * returned.
	 */
	private String getIvString()
	{
		Context context = Sparkling18Core.coreManager.authenticationCore.getContext();
		if (context != null)
		{
			SharedPreferences prefs = context.getSharedPreferences(Sparkling18Core.coreManager.ambient.getPreferencesName(), Context.MODE_PRIVATE);
			return prefs.getString("nexi_local_iv", "");
		}
		return "";
	}

	/**
	 * Load the stored local encryption key, currently in memory, from the encrypted stored copy.
	 *
	 * @param password
	 *         This is the password used to decrypt the locally generated key.
	 */
	public void initLocalKeyWithUserValidation(String password)
	{
		// Does nothing when a key is already in memory, so the password is not checked again.
		if (localKey == null)
		{
			loadLocalKey(password, new LocalKeyUserValidationPreference());
		}
	}

	/**
	 * Load the stored local encryption key, currently in memory, from the encrypted stored copy.
	 *
	 * @param password
	 *         This is the password used to decrypt the locally generated key.
	 */
	public void initLocalKeyWithPassword(String password)
	{
		if (localKey == null)
		{
			loadLocalKey(password, new LocalKeyPasswordPreference());
		}
	}

	/**
	 * Encrypt a message, using the stored local encryption key.
	 * This method could throw IllegalState exception in case the local key has been not initialized,
	 * and a keyNotInitializedListener method has not been provided.
	 */
	@Override
	public String localEncrypt(String iv, String message) throws IllegalStateException
	{
		// With a listener set, the caller gets null instead of an exception and must handle it.
		if (localKey == null)
		{
			if (keyNotInitializedListener != null)
			{
				keyNotInitializedListener.dispatchLocalKeyNotInitializedEvent();
				return null;
			}
			else
			{
				throw new IllegalStateException("Local key not initialized");
			}
		}
		else
		{
			// Uses the IV given by the caller. localDecrypt always uses getIvString(), so text
			// meant for it must be encrypted with that same IV.
			return SecurityUtils.localEncrypt(message, localKey, iv);
		}
	}

	/**
	 * Decrypt a message, using the internal stored local encryption key.
	 * This method could throw IllegalState exception in case the local key has been not initialized,
	 * and a keyNotInitializedListener method has not been provided.
	 */
	@Override
	public String localDecrypt(String message) throws IllegalStateException
	{
		if (localKey == null)
		{
			if (keyNotInitializedListener != null)
			{
				keyNotInitializedListener.dispatchLocalKeyNotInitializedEvent();
				return null;
			}
			else
			{
				throw new IllegalStateException("Local key not initialized");
			}
		}
		else
		{
			return SecurityUtils.localDecrypt(message, localKey, this.getIvString());
		}
	}

	/**
	 * Initialize the local key with the password given, and store the local key,
	 * encrypted with that password.
	 */
	public void updatePassword(String password)
	{
		// If a key is already in memory, it is kept and just re-wrapped with the new password.
		// Otherwise the key is first loaded using this same password.
		this.initLocalKeyWithPassword(password);
		this.storeLocalKey(password, new LocalKeyPasswordPreference());
	}

	/**
	 * Initialize the local key with the user validation password given, and store the local key,
	 * encrypted with that user validation password.
	 */
	public void updateUserValidation(String userValidationPassword)
	{
		// Same rule as updatePassword, applied to the user validation copy.
		this.initLocalKeyWithUserValidation(userValidationPassword);
		this.storeLocalKey(userValidationPassword, new LocalKeyUserValidationPreference());
	}

	/**
	 * Set the listener for the method which handles the situation when the local key is not present.
	 */
	public void setKeyNotInitializedListener(KeyNotInitializedListener keyNotInitializedListener)
	{
		this.keyNotInitializedListener = keyNotInitializedListener;
	}

	public void setKeyListener(KeyListener keyListener)
	{
		this.keyListener = keyListener;
	}

	public boolean isLocalKeyInitialized()
	{
		return this.localKey != null;
	}

	public interface KeyNotInitializedListener
	{
		void dispatchLocalKeyNotInitializedEvent();
	}

	public interface KeyListener
	{
		void onKeyAvailable();
	}
}
