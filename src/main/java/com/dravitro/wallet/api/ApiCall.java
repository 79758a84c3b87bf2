/*
 * Wraps one request payload together with the protocol settings needed to frame it, and later
 * holds the parsed reply. `createRequest` turns the request into JSON, optionally nested under a
 * root element. It then ciphers that JSON with a fresh IV, Base64-encodes it, or leaves it plain,
 * according to `parameterType`. The result is prefixed with the header fields and sent as a single
 * form field. The IV is kept so that `getIvBytes` can return it after `createRequest`.
 * `parseResponse` fills `response` from a JSON object and copies the session fields from the reply
 * header.
 */
package com.dravitro.wallet.api;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dravitro.utils.compatibility.SecurityUtils;
import com.dravitro.utils.core.EncryptionCore;
import com.dravitro.utils.debug.Log;
import com.dravitro.wallet.api.messages.base.ApiRequest;
import com.dravitro.wallet.api.messages.base.ApiResponse;
import com.dravitro.wallet.api.messages.base.BaseResponse;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.core.SessionCore;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiCall <REQ extends ApiRequest, RES extends ApiResponse> {

    /**
     * Dates are formatted as year-month-day; the same instance serializes the request and parses
     * the reply, so both sides use one format.
     */
    private final transient Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();

    private final transient ProtocolVersion protocolVersion;
    private final transient String methodId;
    private final transient String rootElementName;
    private final transient ParameterType parameterType;
    /**
     * The two shorter constructors set this to false; it is only read back through
     * `getEmptyResponseBody`.
     */
    private final transient Boolean emptyResponseBody;
    private final transient boolean authSessionRequired;

    private transient Class<? extends ApiResponse> apiResponseClass;
    /**
     * Null until `createRequest` runs for a ciphered call; afterwards it holds the IV used for
     * that call.
     */
    private transient byte[] ivBytes;
    private transient int timeout;
    private transient RES response;

    private REQ apiRequest;

    /**
     * Defaults to a non-empty response body, a required auth session and
     * `CONNECTION_TIMEOUT_SECONDS`.
     */
    public ApiCall(ProtocolVersion protocolVersion, String methodId, String rootElementName, ParameterType parameterType, REQ apiRequest,
                   Class<RES> clazz) {
        this.protocolVersion = protocolVersion;
        this.methodId = methodId;
        this.apiResponseClass = clazz;
        this.rootElementName = rootElementName;
        this.parameterType = parameterType;
        this.apiRequest = apiRequest;
        this.emptyResponseBody = false;
        this.authSessionRequired = true;
        this.timeout = APIExecutor.CONNECTION_TIMEOUT_SECONDS;
        this.ivBytes = null;
    }

    public ApiCall(ProtocolVersion protocolVersion, String methodId, String rootElementName, ParameterType parameterType,
                   boolean emptyResponseBody, boolean authSessionRequired, REQ apiRequest,
                   Class<RES> clazz) {
        this.protocolVersion = protocolVersion;
        this.methodId = methodId;
        this.apiResponseClass = clazz;
        this.rootElementName = rootElementName;
        this.parameterType = parameterType;
        this.emptyResponseBody = emptyResponseBody;
        this.authSessionRequired = authSessionRequired;
        this.apiRequest = apiRequest;
        this.timeout = APIExecutor.CONNECTION_TIMEOUT_SECONDS;
        this.ivBytes = null;
    }

    /**
     * Delegates to the first constructor and only replaces the timeout.
     */
    public ApiCall(ProtocolVersion protocolVersion, String methodId, Class<RES> clazz, String rootElementName, ParameterType parameterType,
                   REQ apiRequest, int timeout) {
        this(protocolVersion, methodId, rootElementName, parameterType, apiRequest, clazz);
        this.timeout = timeout;
        this.ivBytes = null;
    }

    public RequestBody createRequest(SessionCore sessionCore, EncryptionCore encryptionCore) {
        // The session type and id come from the argument, not from the global core.
        SessionCore.SessionType pcpSessionType = sessionCore.getPcpSessionType();
        String pcpSessionId = sessionCore.getPcpSessionId();

        // Fills the request's `params` field before serialization, so Gson includes it in the JSON
        // when it is not null.
        apiRequest.getTestParams();
        JsonElement jsonElement = gson.toJsonTree(apiRequest);

        String msgJson;
        JsonObject jsonObject = new JsonObject();

        // With `rootElementName` "login" and a request `{"a":1}`, this gives `{"login":{"a":1}}`;
        // with a null root the request object is sent bare.
        if (rootElementName != null) {
            jsonObject.add(rootElementName, jsonElement);
            msgJson = jsonObject.toString();
        } else {
            msgJson = jsonElement.toString();
        }

        // A ciphered request's plaintext stays out of the debug log.
        if (parameterType != ParameterType.PARAMETER_CIPHERED) {
            logField(msgJson);
        }

        FormBody.Builder formBuilder = new FormBody.Builder();

        if (parameterType == ParameterType.PARAMETER_CIPHERED) {
            try {
                // A new IV is made for each call; it is stored for `getIvBytes` and sent in the
                // `ivArray` form field, Base64-encoded with no line wrapping.
                ivBytes = SecurityUtils.generateSecureIv();
                msgJson = encryptionCore.webEncrypt(msgJson, ivBytes);
                formBuilder.add(ProtocolVersion.PCP_IV_KEY, Base64.encodeToString(ivBytes, Base64.NO_WRAP));
            } catch (IllegalStateException e) {
                msgJson = "";
            }
        } else if (parameterType == ParameterType.PARAMETER_BASE_64) {
            msgJson = SecurityUtils.encodeBase64(msgJson);
        }

        // The fields are joined with no separators: version code, session type code, session id,
        // method id, parameter type code, payload. `BaseMessage` reads replies in the same field
        // order at fixed offsets.
        formBuilder.add(ProtocolVersion.PCP_MESSAGE_KEY, protocolVersion.toString()
                + pcpSessionType.code
                + pcpSessionId
                + methodId
                + parameterType.code()
                + msgJson);

        Log.d("ACME-WALLET-SDK-SLIM " + ApiCall.class.getSimpleName(), "< CreateRequest (encrypted)");

        return formBuilder.build();
    }

    /**
     * Pretty-prints with an indent of 2 when the text parses as a JSON object; otherwise it logs
     * the raw text.
     */
    private void logField(String field) {
        try {
            JSONObject json = new JSONObject(field);
            Log.d("ACME-WALLET-SDK-SLIM " + ApiCall.class.getSimpleName(), "< (request): " + "\n" + json.toString(2));
        } catch (JSONException e) {
            Log.d("ACME-WALLET-SDK-SLIM " + BaseResponse.class.getSimpleName(), "< (request): " + field);
        }
    }

    /**
     * Sets only the session id and type from the reply header, on an empty response of the call's
     * type; no body is parsed.
     */
    public void parseResponse(BaseResponse baseResponse) {
        parseResponse(baseResponse, new JsonObject());
    }

    /**
     * Gson maps the JSON object onto `apiResponseClass`; `init` then copies the session id and
     * type from the reply header. An empty `JsonObject` yields an instance with default field
     * values.
     */
    public void parseResponse(BaseResponse baseResponse, JsonObject jsonObject) {
        response = (RES) gson.fromJson(jsonObject, apiResponseClass);
        response.init(baseResponse);
    }

    public ProtocolVersion getProtocolVersion() {
        return protocolVersion;
    }

    public Boolean getEmptyResponseBody() {
        return emptyResponseBody;
    }

    public String getRootElementName() {
        return rootElementName;
    }

    public int getTimeout() {
        return timeout;
    }

    public RES getResponse() {
        return response;
    }

    public REQ getApiRequest() {
        return apiRequest;
    }

    /**
     * Null unless a ciphered `createRequest` has run.
     */
    public byte[] getIvBytes() {
        return ivBytes;
    }
}
