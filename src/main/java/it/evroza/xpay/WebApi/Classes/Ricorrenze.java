/*
 * Sends the two calls of a payment on an existing recurring contract.
 * creaNoncePagamentoRicorrente3DS yields a nonce, which goes into the
 * ApiPagamentoRicorrente3DSRequest for pagamentoRicorrente3DS, so that call comes second. Each
 * method passes an operation name, the request and the response class to the inherited call, and
 * the answer or error returns through the callback.
 */
package it.evroza.xpay.WebApi.Classes;

import android.content.Context;

import it.evroza.xpay.CallBacks.ApiResponseCallback;
import it.evroza.xpay.Models.WebApi.Requests.Ricorrenze.ApiCreaNoncePagamentoRicorrente3DSRequest;
import it.evroza.xpay.Models.WebApi.Requests.Ricorrenze.ApiPagamentoRicorrente3DSRequest;
import it.evroza.xpay.Models.WebApi.Responses.Ricorrenze.ApiCreaNoncePagamentoRicorrente3DSResponse;
import it.evroza.xpay.Models.WebApi.Responses.Ricorrenze.ApiPagamentoRicorrente3DSResponse;

/** Payments on a recurring contract. */
public class Ricorrenze extends WebApiService {
    public Ricorrenze(Context context) {
        super(context);
    }

    public void creaNoncePagamentoRicorrente3DS(ApiCreaNoncePagamentoRicorrente3DSRequest request,
                                                ApiResponseCallback<ApiCreaNoncePagamentoRicorrente3DSResponse> callback) {
        call("creaNoncePagamentoRicorrente3DS", request, ApiCreaNoncePagamentoRicorrente3DSResponse.class, callback);
    }

    public void pagamentoRicorrente3DS(ApiPagamentoRicorrente3DSRequest request,
                                       ApiResponseCallback<ApiPagamentoRicorrente3DSResponse> callback) {
        // The response class passed here sets the type that the callback's onSuccess receives.
        call("pagamentoRicorrente3DS", request, ApiPagamentoRicorrente3DSResponse.class, callback);
    }
}
