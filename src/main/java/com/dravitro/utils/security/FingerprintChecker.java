package com.dravitro.utils.security;

import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

/**
 * All checks return false below API 23 or when a system service is missing, since the managers
 * then stay null.
 */
public class FingerprintChecker
{
	protected FingerprintManager fingerprintManager;
	protected KeyguardManager keyguardManager;

	/**
	 * Default contructor.
	 *
	 * @param context The container with package information.
	 */
	public FingerprintChecker(Context context)
	{
		super();

		init(context);
	}

	private void init(Context context)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			keyguardManager = context.getSystemService(KeyguardManager.class);
			fingerprintManager = context.getSystemService(FingerprintManager.class);
		}
	}

	/**
	 * Detects if fingerprint reader works correctly on device. To perform this check it verifies that the lock screen is secure, the authenticator hardware is detected and at least one fingerprint is registered.
	 *
	 * @return True if fingerprint authentication is available, false otherwise.
	 */
	public boolean isFingerprintAuthAvailable()
	{
		// Short-circuits in this order, so the fingerprint manager is queried only on a secure
		// lock screen.
		return isKeyguardSecure() && isHardwareDetected() && hasEnrolledFingerprints();
	}

	/**
	 * Testing fingerprint hardware presence.
	 *
	 * @return True if the fingerprint hardware is present. It does not mean it works.
	 */
	public boolean isHardwareDetected()
	{
		// The version check also keeps FingerprintManager from being touched on older platforms
		// where it does not exist.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && fingerprintManager != null)
		{
			return fingerprintManager.isHardwareDetected();
		}
		else
		{
			return false;
		}
	}

	/**
	 * Testing if at least one fingerprint is enrolled.
	 *
	 * @return True if at least one fingerprint is enrolled.
	 */
	public boolean hasEnrolledFingerprints()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && fingerprintManager != null)
		{
			return fingerprintManager.hasEnrolledFingerprints();
		}
		else
		{
			return false;
		}
	}

	/**
	 * Testing if lock screen is secure (see protection level).
	 *
	 * @return True If the lock screen is secured.
	 */
	public boolean isKeyguardSecure()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && keyguardManager != null)
		{
			return keyguardManager.isKeyguardSecure();
		}
		else
		{
			return false;
		}
	}
}
