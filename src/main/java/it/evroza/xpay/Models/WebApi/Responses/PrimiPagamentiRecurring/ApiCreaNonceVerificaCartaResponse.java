package it.evroza.xpay.Models.WebApi.Responses.PrimiPagamentiRecurring;

/** The gateway's answer: the nonce for the next step. */
public class ApiCreaNonceVerificaCartaResponse {
    private String nonce;

    public String getNonce() {
        return nonce;
    }
}
