/*
 * Holds one recurring payment: merchant alias, order id, amount, int currency, and the nonce from
 * the preceding creaNoncePagamentoRicorrente3DS answer. All fields are fixed at construction.
 */
package it.evroza.xpay.Models.WebApi.Requests.Ricorrenze;

/** Pays on a recurring contract with the nonce given for it. */
public class ApiPagamentoRicorrente3DSRequest {
    private final String alias;
    private final String codTrans;
    private final long amount;
    private final int currency;
    private final String nonce;

    public ApiPagamentoRicorrente3DSRequest(String alias, String codTrans, long amount, int currency, String nonce) {
        this.alias = alias;
        this.codTrans = codTrans;
        this.amount = amount;
        this.currency = currency;
        this.nonce = nonce;
    }
}
