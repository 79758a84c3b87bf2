/*
 * Holds the fields that ask for a nonce for one payment on an existing recurring contract, sent
 * through Ricorrenze.creaNoncePagamentoRicorrente3DS. The answer carries a nonce, which
 * ApiPagamentoRicorrente3DSRequest then takes.
 */
package it.evroza.xpay.Models.WebApi.Requests.Ricorrenze;

import java.util.LinkedHashMap;
import java.util.Map;

/** Asks for a nonce to pay on a recurring contract with. */
public class ApiCreaNoncePagamentoRicorrente3DSRequest {
    private final String alias;
    private final String contractCode;
    private final String codTrans;
    private final long amount;
    /**
     * Currency is an int code here, whereas the page request uses a divisa string.
     */
    private final int currency;
    private final int expMonth;
    private final int expYear;
    private final String group;
    /**
     * Only extraKeys can change after construction. It keeps insertion order, and a repeated key
     * overwrites its earlier value.
     */
    private final Map<String, String> extraKeys = new LinkedHashMap<>();

    public ApiCreaNoncePagamentoRicorrente3DSRequest(String alias, String contractCode, String codTrans, long amount, int currency,
                                                     int expMonth, int expYear, String group) {
        this.alias = alias;
        this.contractCode = contractCode;
        this.codTrans = codTrans;
        this.amount = amount;
        this.currency = currency;
        this.expMonth = expMonth;
        this.expYear = expYear;
        this.group = group;
    }

    public void addExtraKey(String key, String value) {
        extraKeys.put(key, value);
    }
}
