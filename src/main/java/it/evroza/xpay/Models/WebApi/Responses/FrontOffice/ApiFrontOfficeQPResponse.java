/*
 * Carries the payment page's answer: the echoed order fields, brand, outcome code, authorisation
 * code, date, time, MAC and extras. Only the error and the valid flag change after construction.
 * The flag moves one way, from true to false, through invalidateResponse.
 */
package it.evroza.xpay.Models.WebApi.Responses.FrontOffice;

import it.evroza.xpay.Models.Error;

import java.util.HashMap;

/** The gateway page's answer; it stays valid until invalidateResponse(). */
public class ApiFrontOfficeQPResponse {
    private final String alias;
    /**
     * The amount is a long, matching the long importo of ApiFrontOfficeQPRequest.
     */
    private final long importo;
    private final String codTrans;
    private final String divisa;
    private final String brand;
    private final String mac;
    private final String esito;
    private final String data;
    private final String orario;
    private final String codAut;
    private final HashMap<String, String> extras;
    /**
     * Null until setError is called, and the class has no getter for it.
     */
    private Error error;
    /**
     * Only invalidateResponse changes this flag, and only to false, so a response once invalidated
     * stays invalid.
     */
    private boolean valid = true;

    public ApiFrontOfficeQPResponse(String alias, long importo, String codTrans, String divisa, String brand,
                                    String mac, String esito, String data, String orario, String codAut,
                                    HashMap<String, String> extras) {
        this.alias = alias;
        this.importo = importo;
        this.codTrans = codTrans;
        this.divisa = divisa;
        this.brand = brand;
        this.mac = mac;
        this.esito = esito;
        this.data = data;
        this.orario = orario;
        this.codAut = codAut;
        this.extras = extras;
    }

    public boolean isValid() {
        return valid;
    }

    public void invalidateResponse() {
        valid = false;
    }

    public void setError(Error error) {
        this.error = error;
    }

    public long getImporto() {
        return importo;
    }

    public String getCodTrans() {
        return codTrans;
    }

    public String getDivisa() {
        return divisa;
    }

    public String getMac() {
        return mac;
    }

    public String getEsito() {
        return esito;
    }

    public String getData() {
        return data;
    }

    public String getOrario() {
        return orario;
    }

    public String getCodAut() {
        return codAut;
    }
}
