/*
 * Computes and checks gateway-page MACs by passing fixed name and value pairs, plus the static
 * secret, to XPay.macConfig. Outgoing requests are signed with macOf. Incoming answers are checked
 * by recomputing the MAC from their own fields and comparing it with the one they carry, so
 * renaming or reordering a pair changes what macConfig.mac receives.
 */
package it.evroza.xpay.WebApi.Utils;

import it.evroza.xpay.Models.WebApi.Requests.FrontOffice.ApiFrontOfficeQPRequest;
import it.evroza.xpay.Models.WebApi.Responses.FrontOffice.ApiFrontOfficeQPResponse;
import it.evroza.xpay.Models.WebApi.Responses.FrontOffice.ApiFrontOfficeXPResponse;
import it.evroza.xpay.Utils.Exceptions.MacException;
import it.evroza.xpay.Utils.Exceptions.ResponseException;
import it.evroza.xpay.XPay;

/**
 * The MACs of the gateway page, under XPay.macConfig and the secret of the latest XPay:
 * a request over codTrans, divisa, importo; an answer over codTrans, esito, importo, divisa,
 * data, orario, codAut; an XPay answer over TRANSACTION_ID, RESPONSE, AMOUNT, CURRENCY.
 */
public class ApiRequestUtils {
    /**
     * Set by every XPay constructor and shared by all calls here, so when several XPay objects
     * exist the last one built supplies the secret.
     */
    public static String secretKey;

    public static String macOf(ApiFrontOfficeQPRequest request) {
        return XPay.macConfig.mac(secretKey, "codTrans", request.getCodTrans(), "divisa", request.getDivisa(),
                "importo", String.valueOf(request.getImporto()));
    }

    /**
     * An answer without a MAC raises MacException instead of returning false. The result is true
     * only on an exact, case-sensitive String.equals match.
     */
    public static boolean isMacValidFrontOffice(ApiFrontOfficeQPResponse response) throws MacException {
        if (response.getMac() == null) {
            throw new MacException("The answer carries no MAC");
        }
        return response.getMac().equals(XPay.macConfig.mac(secretKey, "codTrans", response.getCodTrans(),
                "esito", response.getEsito(), "importo", String.valueOf(response.getImporto()),
                "divisa", response.getDivisa(), "data", response.getData(), "orario", response.getOrario(),
                "codAut", response.getCodAut()));
    }

    /**
     * Overload for XPay-style answers, chosen by the argument's static type. A null answer raises
     * ResponseException before its MAC is read.
     */
    public static boolean isMacValidFrontOffice(ApiFrontOfficeXPResponse response) throws MacException, ResponseException {
        if (response == null) {
            throw new ResponseException("No answer to check");
        }
        if (response.getMac() == null) {
            throw new MacException("The answer carries no MAC");
        }
        return response.getMac().equals(XPay.macConfig.mac(secretKey, "TRANSACTION_ID", response.getTransactionId(),
                "RESPONSE", response.getResponse(), "AMOUNT", response.getAmount(),
                "CURRENCY", String.valueOf(response.getCurrency())));
    }
}
