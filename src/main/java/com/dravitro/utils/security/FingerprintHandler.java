package com.dravitro.utils.security;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.dravitro.utils.managers.preferences.PreferencesManager;
import com.dravitro.utils.managers.preferences.base.Preference;
import com.dravitro.utils.managers.preferences.impl.FingerprintTokenIVPreference;
import com.dravitro.utils.managers.preferences.impl.FingerprintTokenPreference;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * Unlocks a token kept in preferences, encrypted with an AES key that needs a fingerprint for each
 * use; without a stored token it encrypts one from the TokenRequestor.
 */
public class FingerprintHandler extends FingerprintChecker
{
	/**
	 * Values 1-7 mirror FingerprintManager error codes, passed through unchanged; 100 and 101
	 * arise only in this class.
	 */
	public final static int FINGERPRINT_ERROR_UNRETRIEVED_TOKEN = 101;
	public final static int FINGERPRINT_ERROR_ABORTED = 100;
	public final static int FINGERPRINT_ERROR_HW_UNAVAILABLE = 1;
	public final static int FINGERPRINT_ERROR_UNABLE_TO_PROCESS = 2;
	public final static int FINGERPRINT_ERROR_TIMEOUT = 3;
	public final static int FINGERPRINT_ERROR_NO_SPACE = 4;
	public final static int FINGERPRINT_ERROR_CANCELED = 5;
	public final static int FINGERPRINT_ERROR_LOCKOUT = 7;

	/**
	 * Whether the key is invalidated when a new fingerprint is enrolled.
	 */
	private static final boolean KEY_INVALIDATED_BY_BIOMETRIC_ENROLLMENT = true;

	private static final String KEY_NAME = "com.dravitro.screens.FINGERPRINT_KEY_NAME";

	private PreferencesManager preferencesManager;
	private static final Preference FINGERPRINT_TOKEN_PREFERENCE = new FingerprintTokenPreference();
	private static final Preference FINGERPRINT_TOKEN_IV_PREFERENCE = new FingerprintTokenIVPreference();

	private KeyStore keyStore;
	private KeyGenerator keyGenerator;
	private TokenRequestor fingerprintTokenRequestor;

	/**
	 * How long (in seconds) a decrypted token stays valid in memory, during which no new fingerprint authentication is needed.
	 * Disabled unless the value is > 0.
	 */
	private int userAuthenticationValidityDurationSeconds = -1;

	/**
	 * The decrypted token kept in memory during the validity period; null otherwise.
	 */
	private String validFingerprintToken = null;

	/**
	 * The task that clears the token kept in memory when the validity period expires.
	 */
	private Runnable userAuthenticationValidityExpiredTask;

	/**
	 * Handler for userAuthenticationValidityExpiredTask.
	 */
	private Handler userAuthenticationValidityHandler = null;

	/**
	 * Default contructor.
	 *
	 * @param context The container with package information.
	 */
	public FingerprintHandler(Context context, PreferencesManager pm, TokenRequestor fingerprintTokenRequestor)
	{
		super(context);

		userAuthenticationValidityExpiredTask = new Runnable()
		{
			public void run()
			{
				validFingerprintToken = null;
			}
		};

		preferencesManager = pm;
		this.fingerprintTokenRequestor = fingerprintTokenRequestor;
		init(context);
	}

	/**
	 * The given token is the one encrypted whenever a new key is created.
	 */
	public FingerprintHandler(Context context, PreferencesManager pm, final String fingerprintToken)
	{
		this(context, pm, new PreloadedFingerprintTokenRequestor(fingerprintToken));
	}

	/**
	 * Private, so it does not override the parent's init; super(context) has already set
	 * fingerprintManager, and keyStore and keyGenerator stay null without it.
	 */
	private void init(Context context)
	{
		if (fingerprintManager != null)
		{
			try
			{
				keyStore = KeyStore.getInstance("AndroidKeyStore");
			}
			catch (KeyStoreException e)
			{
				throw new RuntimeException("Failed to get an instance of KeyStore", e);
			}

			try
			{
				keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
			}
			catch (NoSuchAlgorithmException | NoSuchProviderException e)
			{
				throw new RuntimeException("Failed to get an instance of KeyGenerator", e);
			}
		}
	}

	/**
	 * Sets the duration in seconds during which the decrypted token stays valid in memory.
	 *
	 * @param userAuthenticationValidityDurationSeconds The duration in seconds; values <= 0 disable it.
	 */
	public void setUserAuthenticationValidityDurationSeconds(int userAuthenticationValidityDurationSeconds)
	{
		this.userAuthenticationValidityDurationSeconds = userAuthenticationValidityDurationSeconds;
	}

	/**
	 * Returns null when fingerprint auth is unavailable, the cipher cannot be created or no
	 * encrypting cipher can be set up; otherwise the task, which stays idle when the cached token
	 * answers synchronously.
	 */
	public FingerprintAuthenticationTask authenticate(final FingerprintAuthenticationCallback callback)
	{
		if (!isFingerprintAuthAvailable())
		{
			return null;
		}

		// isFingerprintAuthAvailable() needs fingerprintManager, so keyStore and keyGenerator are
		// set past this point.
		final FingerprintAuthenticationTask task = new FingerprintAuthenticationTask();

		// Return here if the token kept in memory has not expired yet.
		if (validFingerprintToken != null)
		{
			callback.onAuthenticationSucceeded(validFingerprintToken);
			return task;
		}

		// Created lazily on the calling thread, which needs a Looper; the expiry task later runs
		// there.
		if (userAuthenticationValidityHandler == null)
		{
			userAuthenticationValidityHandler = new Handler();
		}

		Cipher cipher;
		try
		{
			cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
		}
		catch (NoSuchAlgorithmException | NoSuchPaddingException e)
		{
			e.printStackTrace();
			return null;
		}

		final String encryptedFingerprintToken = getEncryptedToken();

		// Decrypt the stored token when one exists and the cipher can be initialized with the stored IV.
		if (encryptedFingerprintToken != null && initCipher(cipher))
		{
			fingerprintManager.authenticate(new FingerprintManager.CryptoObject(cipher), task.cancellationSignal, 0, new AuthenticationCallbackAdapter(callback, task)
			{
				@Override
				public void handleAuthenticationSuccess(Cipher cipher)
				{
					// decryptToken yields null on failure: the unreadable token is dropped, so the
					// next call encrypts a fresh one, and the failure is reported.
					String token = decryptToken(cipher, encryptedFingerprintToken);
					if (token == null)
					{
						deleteEncryptedToken();
						sendError(FINGERPRINT_ERROR_UNRETRIEVED_TOKEN, null);
					}
					else
					{
						sendResult(token);
					}
				}
			}, null);
		}
		else
		{
			// Otherwise discard the stored token and create a new key to encrypt a freshly requested token.
			deleteEncryptedToken();

			// Must precede initCipher: encryption needs the key, and the new key replaces any old
			// one under KEY_NAME, so only a token encrypted now can be decrypted.
			createKey();
			// Saves the fresh IV now; the token itself is written only after authentication and a
			// successful request.
			if (!initCipher(cipher, true))
			{
				return null;
			}

			fingerprintManager.authenticate(
				new FingerprintManager.CryptoObject(cipher),
				task.cancellationSignal,
				0, new AuthenticationCallbackAdapter(callback, task)
				{
					@Override
					public void handleAuthenticationSuccess(final Cipher cipher)
					{
						fingerprintTokenRequestor.requestToken(new TokenRequestor.RequestTokenCallback()
						{
							@Override
							public void onSuccess(String result)
							{
								setEncryptedToken(encryptToken(cipher, result));
								sendResult(result);
							}

							@Override
							public void onError(int errorCode, String errorDescription)
							{
								// On a failed request the new key and IV remain but no token is
								// stored, so the next call takes this branch again.
								if (errorCode == TokenRequestor.ERROR_CANCELED)
								{
									sendError(FINGERPRINT_ERROR_ABORTED, errorDescription);
								}
								else
								{
									sendError(FINGERPRINT_ERROR_UNRETRIEVED_TOKEN, errorDescription);
								}
							}
						});
					}
				}, null);
		}

		return task;
	}

	/**
	 * Leaves key and IV in place; with no stored token the next authenticate creates a new key.
	 */
	public void invalidateToken()
	{
		deleteValidFingerprintToken();
		deleteEncryptedToken();
	}

	private void createKey()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			try
			{
				// AndroidKeyStore must be loaded before use; load(null) needs no stream or
				// password.
				keyStore.load(null);

				// Set the alias of the entry in Android KeyStore where the key will appear and the constrains (purposes) in the constructor of the Builder
				KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(KEY_NAME, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
					.setBlockModes(KeyProperties.BLOCK_MODE_CBC)
					.setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
					// Require the user to authenticate with a fingerprint to authorize every usage of the key
					.setUserAuthenticationRequired(true);
				// This setter exists only from API 24; on API 23 the platform default applies.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
				{
					builder.setInvalidatedByBiometricEnrollment(KEY_INVALIDATED_BY_BIOMETRIC_ENROLLMENT);
				}

				keyGenerator.init(builder.build());
				keyGenerator.generateKey();
			}
			catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException | CertificateException | IOException exc)
			{
				throw new RuntimeException(exc);
			}
		}
	}

	/**
	 * Initialize the {@link Cipher} instance for decryption with the key created in the {@link #createKey()} method and the stored IV.
	 *
	 * @param cipher The Cipher instance to be used.
	 *
	 * @return {@code true} if the key and IV exist and the cipher was initialized, false otherwise.
	 */
	private boolean initCipher(Cipher cipher)
	{
		return initCipher(cipher, false);
	}

	/**
	 * initVector true: encrypt with a provider-chosen IV and store it. false: decrypt with the
	 * stored IV. Returns false when the key or IV is missing.
	 */
	private boolean initCipher(Cipher cipher, boolean initVector)
	{
		try
		{
			keyStore.load(null);

			SecretKey key = (SecretKey)keyStore.getKey(KEY_NAME, null);

			if (key != null)
			{
				if (initVector)
				{
					cipher.init(Cipher.ENCRYPT_MODE, key);
					// The IV is needed for decryption later; a null IV removes the stored one.
					setTokenIV(cipher.getIV());
				}
				else
				{
					byte[] iv = getTokenIV();
					if (iv == null)
					{
						return false;
					}

					cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
				}

				return true;
			}
		}
		catch (KeyPermanentlyInvalidatedException exc)
		{
			// A fingerprint enrolled since the key was made invalidates it: the caller drops the
			// stored token and makes a new key.
			return false;
		}
		catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException | NoSuchAlgorithmException | InvalidKeyException exc)
		{
			throw new RuntimeException("Failed to init Cipher", exc);
		}
		catch (Exception exc1)
		{

		}

		return false;
	}

	private String getEncryptedToken()
	{
		return preferencesManager.retrieveString(FINGERPRINT_TOKEN_PREFERENCE, null);
	}

	private void setEncryptedToken(String encryptedToken)
	{
		preferencesManager.store(encryptedToken, FINGERPRINT_TOKEN_PREFERENCE);
	}

	private void deleteEncryptedToken()
	{
		preferencesManager.remove(FINGERPRINT_TOKEN_PREFERENCE);
	}

	private byte[] getTokenIV()
	{
		String data = preferencesManager.retrieveString(FINGERPRINT_TOKEN_IV_PREFERENCE, null);
		if (data == null)
		{
			return null;
		}

		return Base64.decode(data, Base64.DEFAULT);
	}

	private void setTokenIV(byte[] iv)
	{
		if (iv == null)
		{
			deleteTokenIV();
			return;
		}

		preferencesManager.store(Base64.encodeToString(iv, Base64.DEFAULT), FINGERPRINT_TOKEN_IV_PREFERENCE);
	}

	private void deleteTokenIV()
	{
		preferencesManager.remove(FINGERPRINT_TOKEN_IV_PREFERENCE);
	}

	private String encryptToken(Cipher cipher, String token)
	{
		try
		{
			// Must use the same charset as decryptToken; both take the platform default.
			return Base64.encodeToString(cipher.doFinal(token.getBytes(Charset.defaultCharset())), Base64.DEFAULT);
		}
		catch (IllegalBlockSizeException e)
		{
			e.printStackTrace();
		}
		catch (BadPaddingException e)
		{
			e.printStackTrace();
		}

		return null;
	}

	private String decryptToken(Cipher cipher, String encryptedToken)
	{
		try
		{
			return new String(cipher.doFinal(Base64.decode(encryptedToken, Base64.DEFAULT)), Charset.defaultCharset());
		}
		catch (IllegalBlockSizeException e)
		{
			e.printStackTrace();
		}
		catch (BadPaddingException e)
		{
			e.printStackTrace();
		}

		return null;
	}

	private void saveValidFingerprintToken(String fingerprintToken)
	{
		// Cancels any pending expiry so an older timer cannot clear this token early.
		deleteValidFingerprintToken();

		// The token stays only in memory, and only when a positive duration is set.
		if (userAuthenticationValidityHandler != null && userAuthenticationValidityDurationSeconds > 0)
		{
			validFingerprintToken = fingerprintToken;
			// Example: 30 seconds posts a 30000 ms delay; values above 2147483 overflow the int
			// product.
			userAuthenticationValidityHandler.postDelayed(userAuthenticationValidityExpiredTask, userAuthenticationValidityDurationSeconds * 1000); // param in milliseconds
		}
	}

	private void deleteValidFingerprintToken()
	{
		if (validFingerprintToken != null)
		{
			if (userAuthenticationValidityHandler != null)
			{
				userAuthenticationValidityHandler.removeCallbacks(userAuthenticationValidityExpiredTask);
			}

			validFingerprintToken = null;
		}
	}

	public boolean willBeInvalidatedByBiometricEnrollment()
	{
		return KEY_INVALIDATED_BY_BIOMETRIC_ENROLLMENT;
	}

	/**
	 * Maps platform callbacks onto FingerprintAuthenticationCallback and tracks the task's
	 * listening state; subclasses only supply what happens with the unlocked cipher.
	 */
	private abstract class AuthenticationCallbackAdapter extends FingerprintManager.AuthenticationCallback
	{
		private FingerprintAuthenticationCallback fingerprintAuthenticationCallback;
		private FingerprintAuthenticationTask fingerprintAuthenticationTask;

		public AuthenticationCallbackAdapter(FingerprintAuthenticationCallback callback, FingerprintAuthenticationTask task)
		{
			fingerprintAuthenticationCallback = callback;
			fingerprintAuthenticationTask = task;
			// Set before authenticate starts, because the adapter is built as its argument.
			fingerprintAuthenticationTask.setListening(true);
		}

		@Override
		public final void onAuthenticationError(int errMsgId, CharSequence errString)
		{
			fingerprintAuthenticationTask.setListening(false);

			if (fingerprintAuthenticationCallback != null)
			{
				// Cancelling through the task makes the platform report an error; it is reported
				// as FINGERPRINT_ERROR_ABORTED instead of the platform code.
				if (fingerprintAuthenticationTask.isCanceled())
				{
					fingerprintAuthenticationCallback.onAuthenticationError(FINGERPRINT_ERROR_ABORTED, errString);
				}
				else
				{
					fingerprintAuthenticationCallback.onAuthenticationError(errMsgId, errString);
				}
			}
		}

		@Override
		public final void onAuthenticationHelp(int helpMsgId, CharSequence helpString)
		{
			if (fingerprintAuthenticationCallback != null)
			{
				fingerprintAuthenticationCallback.onAuthenticationHelp(helpMsgId, helpString);
			}
		}

		@Override
		public final void onAuthenticationFailed()
		{
			// Listening continues after a failed attempt.

			if (fingerprintAuthenticationCallback != null)
			{
				fingerprintAuthenticationCallback.onAuthenticationFailed();
			}
		}

		@Override
		public final void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result)
		{
			fingerprintAuthenticationTask.setListening(false);

			handleAuthenticationSuccess(result.getCryptoObject().getCipher());
		}

		public abstract void handleAuthenticationSuccess(Cipher cipher);

		public void sendResult(String token)
		{
			// Keep the token in memory so that no new authentication is needed during the validity period.
			saveValidFingerprintToken(token);

			// Cached before notifying, so a callback that calls authenticate again gets the cached
			// token.
			if (fingerprintAuthenticationCallback != null)
			{
				fingerprintAuthenticationCallback.onAuthenticationSucceeded(token);
			}
		}

		public void sendError(int errorResId, String errorDescription)
		{
			if (fingerprintAuthenticationCallback != null)
			{
				fingerprintAuthenticationCallback.onAuthenticationError(errorResId, errorDescription);
			}
		}
	}

	/**
	 * cancel stops a pending fingerprint scan; isListening is true from adapter creation until
	 * success or error.
	 */
	public class FingerprintAuthenticationTask
	{
		private CancellationSignal cancellationSignal = new CancellationSignal();
		private boolean listening = false;

		private FingerprintAuthenticationTask()
		{}

		public void cancel()
		{
			cancellationSignal.cancel();
		}

		public boolean isCanceled()
		{
			return cancellationSignal.isCanceled();
		}
		
		public boolean isListening()
		{
			return listening;
		}
		
		private void setListening(boolean listening)
		{
			this.listening = listening;
		}
	}

	public interface FingerprintAuthenticationCallback
	{
		void onAuthenticationError(int errorResId, CharSequence errorDescription);
		void onAuthenticationFailed();
		void onAuthenticationHelp(int helpResId, CharSequence helpDescription);
		void onAuthenticationSucceeded(String token);
	}

	/**
	 * Supplies the token to encrypt after a fingerprint authentication when no stored token can be decrypted.
	 */
	public interface TokenRequestor
	{
		/**
		 * ERROR_CANCELED maps to FINGERPRINT_ERROR_ABORTED, any other code to
		 * FINGERPRINT_ERROR_UNRETRIEVED_TOKEN.
		 */
		int ERROR_CANCELED = 0;
		int ERROR_UNRETRIEVABLE_TOKEN = 1;

		interface RequestTokenCallback
		{
			void onSuccess(String fingerprintToken);
			void onError(int errorCode, String errorDescription);
		}

		void requestToken(RequestTokenCallback callback);
	}
}
