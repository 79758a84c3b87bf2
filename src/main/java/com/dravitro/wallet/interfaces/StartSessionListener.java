/*
 * Two no-argument callbacks that report whether a session start succeeded or failed.
 */
package com.dravitro.wallet.interfaces;

public interface StartSessionListener {
    void onSessionStarted();
    void onSessionFailed();
}
