/*
 * Holds the fields of a card check that also opens a recurring contract, sent through
 * PrimiPagamentiRecurring.verificaCarta3DS. The nonce comes from an earlier creaNonceVerificaCarta
 * answer. Nothing is validated.
 */
package it.evroza.xpay.Models.WebApi.Requests.PrimiPagamentiRecurring;

import java.util.Date;

/** Verifies a card with its nonce and opens a recurring contract on it. */
public class ApiVerificaCarta3DSRequest {
    private final String alias;
    private final String nonce;
    private final String contractCode;
    private final String group;
    private final Date contractExpiry;
    private final String firstName;
    private final String lastName;
    private final String email;

    public ApiVerificaCarta3DSRequest(String alias, String nonce, String contractCode, String group, Date contractExpiry,
                                      String firstName, String lastName, String email) {
        this.alias = alias;
        this.nonce = nonce;
        this.contractCode = contractCode;
        this.group = group;
        // The Date is stored as passed in, so changing that object afterwards changes the request.
        this.contractExpiry = contractExpiry;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
    }
}
