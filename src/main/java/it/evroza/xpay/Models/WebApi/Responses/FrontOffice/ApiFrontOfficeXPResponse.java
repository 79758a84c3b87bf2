/*
 * Carries the XPay page's answer, which FrontOfficeCallbackXP.onConfirm delivers. Every field is
 * set once in the constructor. Getters expose only the transaction id, response, amount, currency
 * and MAC.
 */
package it.evroza.xpay.Models.WebApi.Responses.FrontOffice;

import java.util.Date;
import java.util.HashMap;

/** The answer of the gateway's XPay page. */
public class ApiFrontOfficeXPResponse {
    private final String alias;
    private final String transactionId;
    private final String response;
    private final String authCode;
    /**
     * The Date is stored as passed in, not copied.
     */
    private final Date dateTime;
    private final String brand;
    private final int currency;
    private final String transactionType;
    /**
     * The amount is a string here while the currency is an int. ApiFrontOfficeQPResponse keeps its
     * amount as a long, so code handling both kinds of answer must convert them differently.
     */
    private final String amount;
    private final String region;
    private final String country;
    private final String productType;
    private final String liabilityShift;
    private final String mac;
    private final String email;
    private final String language;
    private final String merchantNumber;
    /**
     * This is the caller's own HashMap instance, so later changes to it show through here.
     */
    private final HashMap<String, String> additional;

    public ApiFrontOfficeXPResponse(String alias, String transactionId, String response, String authCode, Date dateTime,
                                    String brand, int currency, String transactionType, String amount, String region,
                                    String country, String productType, String liabilityShift, String mac, String email,
                                    String language, String merchantNumber, HashMap<String, String> additional) {
        this.alias = alias;
        this.transactionId = transactionId;
        this.response = response;
        this.authCode = authCode;
        this.dateTime = dateTime;
        this.brand = brand;
        this.currency = currency;
        this.transactionType = transactionType;
        this.amount = amount;
        this.region = region;
        this.country = country;
        this.productType = productType;
        this.liabilityShift = liabilityShift;
        this.mac = mac;
        this.email = email;
        this.language = language;
        this.merchantNumber = merchantNumber;
        this.additional = additional;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getResponse() {
        return response;
    }

    public String getAmount() {
        return amount;
    }

    public int getCurrency() {
        return currency;
    }

    public String getMac() {
        return mac;
    }
}
