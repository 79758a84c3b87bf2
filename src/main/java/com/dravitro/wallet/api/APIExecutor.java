/*
 * Builds and sends HTTP POST requests for ApiCall objects. `init` must run before `execute`,
 * because `execute` passes the stored session and encryption cores straight to
 * `ApiCall.createRequest`, which builds the form body. `execute` then adds language, wallet and
 * SDK headers, plus session headers when they exist, and hands the finished request, the call and
 * the callback to `ApiExecutorTask`. Only a weak reference to the context goes with the task. The
 * same URL is used for every call made through one instance.
 */
package com.dravitro.wallet.api;

import android.content.Context;
import android.text.TextUtils;

import com.dravitro.utils.core.EncryptionCore;
import com.dravitro.utils.debug.Log;
import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.base.ApiRequest;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.core.SessionCore;
import com.dravitro.wallet.interfaces.Callback;

import java.lang.ref.WeakReference;
import java.util.Locale;

import okhttp3.Request;
import okhttp3.RequestBody;

public class APIExecutor {
    /**
     * Default timeout in seconds; `ApiCall` copies it unless its timeout constructor is given
     * another value.
     */
    public static final int CONNECTION_TIMEOUT_SECONDS = 30;

    private final Context context;
    private final String url;

    /**
     * Null until `init` runs; passed unchanged to `createRequest`, which reads the session type
     * and session id from it.
     */
    private SessionCore sessionCore;
    private EncryptionCore encryptionCore;

    public APIExecutor(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public void init(SessionCore sessionCore, EncryptionCore encryptionCore) {
        this.sessionCore = sessionCore;
        this.encryptionCore = encryptionCore;
    }

    /**
     * Serializes and frames the call first, then builds the request around that body, so a failure
     * in `createRequest` stops before any header or task is created.
     */
    public <REQ extends ApiRequest, RES extends ApiResponse> void execute(ApiCall<REQ, RES> apiCall, Callback<RES> callback) {
        RequestBody requestBody = apiCall.createRequest(sessionCore, encryptionCore);

        Log.d("ACME-WALLET-SDK-SLIM " + APIExecutor.class.getSimpleName(), "> Service: " + apiCall.getClass().getSimpleName());

        Request.Builder requestBuilder = new Request.Builder()
                .url(this.url)
                .post(requestBody)
                .addHeader("Accept-Language", Locale.getDefault().getLanguage())
                .addHeader("walletName", Sparkling18Core.getWalletName())
                .addHeader("sdk-name", Sparkling18Core.sdkName)
                .addHeader("sdk-version", Sparkling18Core.sdkVersion);

        // These header values come from the global core manager's session core, not from the field
        // set by `init`.
        String sessionId = Sparkling18Core.coreManager.sessionCore.getSessionId();
        // `TextUtils.isEmpty` is true for both null and "", so the header is left out in either
        // case rather than sent empty.
        if (!TextUtils.isEmpty(sessionId)) {
            requestBuilder.addHeader("authenticationId", sessionId);
        }

        String pcpSessionId = Sparkling18Core.coreManager.sessionCore.getPcpSessionId();
        if (!TextUtils.isEmpty(pcpSessionId)) {
            requestBuilder.addHeader("sessionId", pcpSessionId);
        }

        Request request = requestBuilder.build();
        // A `WeakReference` lets the context be garbage-collected while the task is still pending.
        new ApiExecutorTask<>(new WeakReference<>(context), apiCall, request, callback).execute();
    }

    public String getUrl() {
        return this.url;
    }
}
