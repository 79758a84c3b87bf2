package it.evroza.xpay.CallBacks;

import it.evroza.xpay.Models.WebApi.Errors.ApiErrorResponse;
import it.evroza.xpay.Models.WebApi.Responses.FrontOffice.ApiFrontOfficeXPResponse;

/**
 * Receives the XPay page's outcome. Unlike the QP callback, a cancellation carries no response.
 */
public interface FrontOfficeCallbackXP {
    void onConfirm(ApiFrontOfficeXPResponse response);

    void onCancel();

    void onError(ApiErrorResponse error);
}
