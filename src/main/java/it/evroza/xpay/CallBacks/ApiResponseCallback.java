package it.evroza.xpay.CallBacks;

import it.evroza.xpay.Models.WebApi.Errors.ApiErrorResponse;

/**
 * Receives a web API call's outcome: either the typed response or an error.
 */
public interface ApiResponseCallback<T> {
    void onSuccess(T response);

    void onError(ApiErrorResponse error);
}
