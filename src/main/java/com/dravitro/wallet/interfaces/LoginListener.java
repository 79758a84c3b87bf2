/*
 * Abstract login callback with separate paths for plain success, success after verification, a
 * started verification that carries a DataBundle, an external sign-up response, and failure.
 */
package com.dravitro.wallet.interfaces;

import android.content.Context;

import com.dravitro.utils.data.DataBundle;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.api.messages.responses.ResponseExternalSignUp;

public abstract class LoginListener {

    public abstract void processResult(ResponseExternalSignUp res);

    public abstract void success();

    public abstract void verificationStarted(DataBundle data);

    public abstract void successWithVerification();

    public abstract void failure(ErrorCode errorCode, String errorMessage);

    /**
     * By default this ignores the Context and forwards to failure; subclasses may override it.
     */
    public void processFailure(Context context, ErrorCode errorCode, String errorMessage) {
        failure(errorCode, errorMessage);
    }
}
