package it.evroza.xpay.Models.WebApi.Responses.Ricorrenze;

/** The gateway's answer: the nonce for the next step. */
public class ApiCreaNoncePagamentoRicorrente3DSResponse {
    private String nonce;

    public String getNonce() {
        return nonce;
    }
}
