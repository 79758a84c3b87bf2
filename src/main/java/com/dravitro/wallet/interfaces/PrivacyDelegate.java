/*
 * Delegate that receives the chosen privacy options as a boolean array.
 */
package com.dravitro.wallet.interfaces;

public interface PrivacyDelegate {
    void confirmPrivacy(boolean[] privacyOptions);
}
