package it.evroza.xpay.Models.WebApi.Responses.Ricorrenze;

/** The gateway's answer. */
public class ApiPagamentoRicorrente3DSResponse {
    private String esito;
}
