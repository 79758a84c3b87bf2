/*
 * Sends a message that has already been framed and encrypted to the server URL. It packs the
 * message and its Base64-encoded IV into the `q` and `ivArray` form fields, adds only an
 * Accept-Language header, and hands the POST to `ApiCallTask` along with the request type, the
 * encoded IV and the callback. `ApiRequest.execute` creates one client per send and calls
 * `execute` once.
 */
package com.dravitro.wallet.api;

import android.content.Context;
import android.util.Base64;

import com.dravitro.utils.debug.Log;
import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.interfaces.Callback;

import java.lang.ref.WeakReference;
import java.util.Locale;

import okhttp3.FormBody;
import okhttp3.Request;

public class PcpClient <ResponseType extends ApiResponse> {

    /**
     * Static and final, so the URL is read once when the class is initialized; later changes in
     * `Sparkling18Core` are not picked up.
     */
    private static final String url = Sparkling18Core.getServerUrl();

    private final Context context;
    private final RequestType requestType;
    private final Callback<ResponseType> callback;

    public PcpClient(Context context, RequestType requestType, Callback<ResponseType> callback) {
        this.context = context;
        this.requestType = requestType;
        this.callback = callback;
    }

    public void execute(String encryptedMessage, byte[] ivBytes) {

        Log.d("ACME-WALLET-SDK-SLIM " + PcpClient.class.getSimpleName(), "> PcPClient Execute: " + requestType.getRootElementName());

        // Encoded once; the same string goes into the form and to the task, so both see identical
        // IV text.
        final String ivArrayBase64 = Base64.encodeToString(ivBytes, Base64.NO_WRAP);
        FormBody formBody = new FormBody.Builder()
                .add(ProtocolVersion.PCP_MESSAGE_KEY, encryptedMessage)
                .add(ProtocolVersion.PCP_IV_KEY, ivArrayBase64)
                .build();

        Request request = new Request.Builder()
                .url(url)
                .post(formBody)
                .addHeader("Accept-Language", Locale.getDefault().getLanguage())
                .build();

        // The context is wrapped weakly so the pending task does not keep it alive.
        ApiCallTask<ResponseType> task = new ApiCallTask<>(new WeakReference<>(context), requestType, request, ivArrayBase64, callback);
        task.execute();
    }
}
