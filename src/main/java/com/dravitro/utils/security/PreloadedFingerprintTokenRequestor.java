/*
 * Returns the token it was constructed with, synchronously and without calling onError.
 */
package com.dravitro.utils.security;

public class PreloadedFingerprintTokenRequestor implements FingerprintHandler.TokenRequestor
{
	private String fingerprintToken;

	public PreloadedFingerprintTokenRequestor(String fingerprintToken)
	{
		this.fingerprintToken = fingerprintToken;
	}

	@Override
	public void requestToken(RequestTokenCallback callback)
	{
		// A null callback is skipped silently.
		if (callback != null)
		{
			callback.onSuccess(fingerprintToken);
		}
	}
}
