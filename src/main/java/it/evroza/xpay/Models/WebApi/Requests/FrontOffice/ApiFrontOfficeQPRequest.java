/*
 * Collects the fields of a payment on the gateway's page; FrontOffice.paga turns them into query
 * parameters. The three strings are checked for null at construction, while the amount is not
 * checked, so zero or a negative value is accepted. Extra keys keep their insertion order, and
 * adding a key again replaces its earlier value.
 */
package it.evroza.xpay.Models.WebApi.Requests.FrontOffice;

import java.util.LinkedHashMap;
import java.util.Map;

/** A payment on the gateway's page: merchant alias, order id, currency and amount, plus extra keys. */
public class ApiFrontOfficeQPRequest {
    private final String alias;
    private final String codTrans;
    private final String divisa;
    private final long importo;
    /**
     * A LinkedHashMap, so the extras are appended to the page address in the order they were
     * added.
     */
    private final Map<String, String> extraKeys = new LinkedHashMap<>();

    public ApiFrontOfficeQPRequest(String alias, String codTrans, String divisa, long importo) {
        if (alias == null || codTrans == null || divisa == null) {
            throw new IllegalArgumentException("alias, codTrans and divisa are required");
        }
        this.alias = alias;
        this.codTrans = codTrans;
        this.divisa = divisa;
        this.importo = importo;
    }

    public void addExtraKey(String key, String value) {
        extraKeys.put(key, value);
    }

    public String getAlias() {
        return alias;
    }

    public String getCodTrans() {
        return codTrans;
    }

    public String getDivisa() {
        return divisa;
    }

    public long getImporto() {
        return importo;
    }

    public Map<String, String> getExtraKeys() {
        return extraKeys;
    }
}
