/*
 * Callback with plain success or an error message string, without an ErrorCode.
 */
package com.dravitro.wallet.interfaces;

public interface SecurityAnswerCallback {

    void onSuccess();

    void onError(String errorMessage);
}
