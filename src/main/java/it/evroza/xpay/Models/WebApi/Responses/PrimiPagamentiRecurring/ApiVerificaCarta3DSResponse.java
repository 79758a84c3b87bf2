/*
 * Holds only the gateway's outcome code, with no constructor, setter or getter.
 */
package it.evroza.xpay.Models.WebApi.Responses.PrimiPagamentiRecurring;

/** The gateway's answer. */
public class ApiVerificaCarta3DSResponse {
    private String esito;
}
