/*
 * Single callback that reports whether logout succeeded.
 */
package com.dravitro.wallet.interfaces;

public interface LogoutInterface {
    void onLogoutFinished(boolean success);
}
