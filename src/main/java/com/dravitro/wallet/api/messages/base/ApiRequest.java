/*
 * Base for request payloads that can send themselves. `execute` creates an IV and builds the
 * framed message with `buildMessage`, which reads the protocol version and the session type and id
 * from the global core. It then passes the message and the IV to `PcpClient`. Gson serializes the
 * concrete subclass's fields together with `params`; `requestType` is transient, so it never
 * appears in the JSON and is used only for framing. Subclasses supply the payload fields and
 * choose the `RequestType`, which decides the root element, the parameter type and the request
 * code.
 */
package com.dravitro.wallet.api.messages.base;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dravitro.utils.compatibility.SecurityUtils;
import com.dravitro.utils.debug.Log;
import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.PcpClient;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.enums.RequestType;
import com.dravitro.wallet.api.messages.models.ApiParams;
import com.dravitro.wallet.core.SessionCore;
import com.dravitro.wallet.interfaces.Callback;

public abstract class ApiRequest<R extends ApiResponse> {

    /**
     * Shared by all requests; dates are formatted as year-month-day.
     */
    static final Gson GSON_INSTANCE = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();

    private final transient RequestType requestType;

    /**
     * Set only by `getTestParams`, which `ApiCall.createRequest` calls but `execute` does not;
     * while null, Gson leaves it out of the JSON.
     */
    private ApiParams params;

    public ApiRequest(RequestType requestType) {
        this.requestType = requestType;
    }

    RequestType getRequestType() {
        return requestType;
    }

    public void execute(Context context, Callback<R> callback) {
        // One IV is used for both encryption and transport, so the same bytes must reach
        // `buildMessage` and `PcpClient`.
        byte[] iv = SecurityUtils.generateSecureIv();
        String encryptedMessage = buildMessage(iv);
        new PcpClient<>(context, requestType, callback).execute(encryptedMessage, iv);
    }


    public void getTestParams() {

        params = Sparkling18Core.coreManager.testsManager.getApiParams(this.getClass());
    }

    private String buildMessage(byte[] iv) {
        // "1.3.0" gives "01"; any other value, including null, gives "02".
        final String protocolVersion = "1.3.0".equals(Sparkling18Core.protocolVersion) ? "01" : "02";
        SessionCore.SessionType pcpSessionType = Sparkling18Core.coreManager.sessionCore.getPcpSessionType();
        String pcpSessionId = Sparkling18Core.coreManager.sessionCore.getPcpSessionId();
        RequestType requestType = getRequestType();

        String msgJson;
        // Serializing `this` picks up the runtime subclass's fields, not just the fields declared
        // here.
        JsonElement jsonElement = GSON_INSTANCE.toJsonTree(this);
        JsonObject jsonObject = new JsonObject();

        if (requestType.getRootElementName() != null) {
            jsonObject.add(requestType.getRootElementName(), jsonElement);
            msgJson = jsonObject.toString();
        } else {
            msgJson = jsonElement.toString();
        }

        // A ciphered request's plaintext stays out of the debug log.
        if (requestType.getParameterType() != ParameterType.PARAMETER_CIPHERED) {
            Log.d("ACME-WALLET-SDK-SLIM " + ApiRequest.class.getSimpleName(), "> buildMessage: " + msgJson);
        }

        if (requestType.getParameterType() == ParameterType.PARAMETER_CIPHERED) {
            try {
                msgJson = Sparkling18Core.coreManager.encryptionCore.webEncrypt(msgJson, iv);
            } catch (IllegalStateException e) {
                // On an encryption failure the payload becomes empty and the framed header is
                // still returned.
                msgJson = "";
            }
        } else if (requestType.getParameterType() == ParameterType.PARAMETER_BASE_64) {
            msgJson = SecurityUtils.encodeBase64(msgJson);
        }

        // Same layout as `ApiCall`, but the code comes from `requestType.code()` rather than a
        // method id; the fields are joined with no separators.
        return protocolVersion + pcpSessionType.code + pcpSessionId + requestType.code() + requestType.getParameterType().code() + msgJson;
    }
}
