/*
 * Parses a reply once the header has been read. The first character of `remaining` is the result
 * code, the second is the parameter type, and the rest is the field payload. The payload is
 * decrypted with the reply's IV or the default IV, Base64-decoded, or left unchanged. On a FAILED
 * result the decoded field is split further into a 5-character error code, a 1-digit flag and the
 * error message. All parsing happens in the constructor; the getters only read the results.
 */
package com.dravitro.wallet.api.messages.base;

import android.text.TextUtils;
import android.util.Base64;

import com.dravitro.utils.compatibility.SecurityUtils;
import com.dravitro.utils.debug.Log;
import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.ApiAsyncResponse;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.api.messages.enums.ParameterType;
import com.dravitro.wallet.api.messages.enums.ResultCode;

import java.io.IOException;
import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseResponse extends BaseMessage {

    /**
     * Used to turn decoded error-message bytes into text.
     */
    private final static Charset UTF8_CHARSET = Charset.forName("UTF-8");

    private final ResultCode resultCode;

    private ErrorCode errorCode;
    private String errorMessage;

    private String field;

    public BaseResponse(ApiAsyncResponse apiAsyncResponse, byte[] defaultIv) throws IOException {
        super(apiAsyncResponse);

        // An empty `remaining` (a body of exactly 38 characters) makes `charAt(0)` throw.
        resultCode = ResultCode.fromCode(remaining.charAt(0) - '0');
        // With only the result code present, `field`, `errorCode` and `errorMessage` all stay
        // null.
        if (remaining.length() > 1) {
            ParameterType parameterType = ParameterType.fromCode(remaining.charAt(1) - '0');
            field = remaining.substring(2);
            switch (parameterType) {
                case PARAMETER_CIPHERED:

                    // An IV sent with the reply takes precedence; when it is null or empty, the
                    // caller's `defaultIv` is used.
                    byte[] ivBytes = TextUtils.isEmpty(apiAsyncResponse.getIvArrayBase64encoded()) ?
                            defaultIv : Base64.decode(apiAsyncResponse.getIvArrayBase64encoded(), Base64.NO_WRAP);

                    field = Sparkling18Core.coreManager.encryptionCore.webDecrypt(field, ivBytes);
                    logField();
                    break;
                case PARAMETER_BASE_64:
                    field = SecurityUtils.decodeBase64(field);
                    logField();
                    break;
                default:
                    // Do nothing
            }

            if (resultCode == ResultCode.FAILED) {

                errorCode = ErrorCode.fromString(field.substring(0, 5));
                // A flag other than a digit throws `NumberFormatException`. A field shorter than 6
                // characters throws before this point. Any flag other than 2 leaves `errorMessage`
                // null. Example: field "ABCDE2SGk=" passes "ABCDE" to `ErrorCode.fromString`,
                // reads flag 2, and decodes "SGk=" to "Hi".
                int errorParameterCode = Integer.parseInt(field.substring(5, 6));

                String unparsedErrorMessage = field.substring(6);
                // Only an error message flagged with code 2 is decoded from Base64
                if (errorParameterCode == 2) {
                    byte[] decodedErrorMessage = Base64.decode(unparsedErrorMessage, Base64.DEFAULT);
                    this.errorMessage = new String(decodedErrorMessage, UTF8_CHARSET);
                }
            }
        }
    }

    /**
     * Logs the decoded payload, pretty-printed with an indent of 2 when it parses as a JSON
     * object.
     */
    private void logField() {
        try {
            JSONObject json = new JSONObject(field);
            Log.d("ACME-WALLET-SDK-SLIM " + BaseResponse.class.getSimpleName(), "< (response): " + "\n" + json.toString(2));
        } catch (JSONException e) {
            Log.d("ACME-WALLET-SDK-SLIM " + BaseResponse.class.getSimpleName(), "< (response): " + field);
        }
    }

    public ResultCode getResultCode() {
        return resultCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getField() {
        return field;
    }
}
