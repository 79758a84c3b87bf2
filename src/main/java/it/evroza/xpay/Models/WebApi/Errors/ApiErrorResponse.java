/*
 * Wraps an Error together with the gateway's response fields. The constructors chain downward,
 * each filling the fields it lacks with nulls or an empty map, and only the Error is exposed.
 */
package it.evroza.xpay.Models.WebApi.Errors;

import it.evroza.xpay.Models.Error;

import java.util.HashMap;

public class ApiErrorResponse {
    private final String response;
    private final String operationId;
    private final String timeStamp;
    private final String mac;
    private final Error error;
    private final HashMap<String, String> additional;

    /**
     * Used for errors raised on the device, where there is no gateway answer to copy.
     */
    public ApiErrorResponse(Error error) {
        this(null, null, null, null, error);
    }

    public ApiErrorResponse(String response, String operationId, String timeStamp, String mac, Error error) {
        // A fresh HashMap keeps additional non-null for callers that pass no extras.
        this(response, operationId, timeStamp, mac, error, new HashMap<>());
    }

    public ApiErrorResponse(String response, String operationId, String timeStamp, String mac, Error error,
                            HashMap<String, String> additional) {
        this.response = response;
        this.operationId = operationId;
        this.timeStamp = timeStamp;
        this.mac = mac;
        this.error = error;
        this.additional = additional;
    }

    public Error getError() {
        return error;
    }
}
