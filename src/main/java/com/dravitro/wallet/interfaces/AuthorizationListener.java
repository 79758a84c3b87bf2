package com.dravitro.wallet.interfaces;

import com.dravitro.wallet.domain.AuthorizationCode;

/**
 * Receives one of three outcomes: an AuthorizationCode, a PIN error message, or cancellation.
 */
public interface AuthorizationListener {

    void onComplete(AuthorizationCode authorizationCode);

    void onPinError(String errorMessage);

    void onCancel();
}
