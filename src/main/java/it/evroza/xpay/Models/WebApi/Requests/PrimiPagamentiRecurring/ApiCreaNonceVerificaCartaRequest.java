package it.evroza.xpay.Models.WebApi.Requests.PrimiPagamentiRecurring;

import it.evroza.xpay.Models.Card;

/** Asks for a nonce to verify a card with. */
public class ApiCreaNonceVerificaCartaRequest {
    private final String alias;
    private final Card card;

    public ApiCreaNonceVerificaCartaRequest(String alias, Card card) {
        this.alias = alias;
        this.card = card;
    }
}
