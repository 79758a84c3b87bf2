/*
 * Sends the two card-verification calls that open a recurring series. creaNonceVerificaCarta
 * returns a nonce, which the caller puts into the ApiVerificaCarta3DSRequest for verificaCarta3DS.
 * Each method passes an operation name, the request and the response class to the inherited call,
 * and the outcome arrives through the callback.
 */
package it.evroza.xpay.WebApi.Classes;

import android.content.Context;

import it.evroza.xpay.CallBacks.ApiResponseCallback;
import it.evroza.xpay.Models.WebApi.Requests.PrimiPagamentiRecurring.ApiCreaNonceVerificaCartaRequest;
import it.evroza.xpay.Models.WebApi.Requests.PrimiPagamentiRecurring.ApiVerificaCarta3DSRequest;
import it.evroza.xpay.Models.WebApi.Responses.PrimiPagamentiRecurring.ApiCreaNonceVerificaCartaResponse;
import it.evroza.xpay.Models.WebApi.Responses.PrimiPagamentiRecurring.ApiVerificaCarta3DSResponse;

/** The first payment of a recurring series: verifying the card. */
public class PrimiPagamentiRecurring extends WebApiService {
    public PrimiPagamentiRecurring(Context context) {
        super(context);
    }

    public void creaNonceVerificaCarta(ApiCreaNonceVerificaCartaRequest request,
                                       ApiResponseCallback<ApiCreaNonceVerificaCartaResponse> callback) {
        // The two methods differ only in the operation name and the response class given to call.
        call("creaNonceVerificaCarta", request, ApiCreaNonceVerificaCartaResponse.class, callback);
    }

    public void verificaCarta3DS(ApiVerificaCarta3DSRequest request, ApiResponseCallback<ApiVerificaCarta3DSResponse> callback) {
        call("verificaCarta3DS", request, ApiVerificaCarta3DSResponse.class, callback);
    }
}
