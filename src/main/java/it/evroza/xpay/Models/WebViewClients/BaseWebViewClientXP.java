/*
 * Handles the end of an XPay payment page shown in a WebView. castXPayProtocol splits the final
 * URL at '?' and decides the outcome from the part before it. It reports the outcome through the
 * front office callback and then finishes the hosting activity. castToResponseXP turns the query
 * string into a response object, and castToError turns it into an error object. Both decode each
 * name=value pair as UTF-8 and keep unrecognised names in a map. SSL errors go to the parent
 * handler first, and the certificate details are logged afterwards.
 */
package it.evroza.xpay.Models.WebViewClients;

import android.app.Activity;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import it.evroza.xpay.Models.WebApi.Errors.ApiErrorResponse;
import it.evroza.xpay.Models.WebApi.Responses.FrontOffice.ApiFrontOfficeXPResponse;
import it.evroza.xpay.Utils.Exceptions.MacException;
import it.evroza.xpay.Utils.Exceptions.ResponseException;
import it.evroza.xpay.Utils.XPayLogger;
import it.evroza.xpay.WebApi.Classes.FrontOffice;
import it.evroza.xpay.WebApi.Utils.ApiRequestUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * Classe che gestisce sia l'interazion con il protocollo (ad esempio alla callback di fine operazione) sia l'interfaccia pagina.
 */
public class BaseWebViewClientXP extends BaseWebViewClientQP
{
    private static final String TAG = "WebViewClientXP";

    /**
     * Charset name for URLDecoder.decode; that String overload throws the checked
     * UnsupportedEncodingException that both parsers catch and log.
     */
    private static final String UTF_8 = "UTF-8";

    /**
     * Classe WebViewClient che gestisce la WebView su cui apparirà la pagina web.
     * @param frontOffice Dati della richiesta di Payment Easy API a cui fare la callback.
     * @param activity Activity che ospita la WebView.
     */
    public BaseWebViewClientXP(FrontOffice frontOffice, Activity activity)
    {
        super(frontOffice, activity);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
    {
        // This override adds only logging; whether the handler proceeds or cancels is left to this
        // superclass call.
        super.onReceivedSslError(view, handler, error);

        // Builds a multi-line summary of the issuer and subject common names and the certificate's
        // validity window.
        String certificate = "\nIssued by: " + error.getCertificate().getIssuedBy().getCName() +
                "\nIssued to: " + error.getCertificate().getIssuedTo().getCName() + "\nValid not before: " + error.getCertificate().getValidNotBeforeDate() +
                "\nValid not after: " + error.getCertificate().getValidNotAfterDate();

        XPayLogger.logError("Error on SSL. Certificate:" + certificate);
    }

    @Override
    protected void castXPayProtocol(String url) throws MacException, ResponseException
    {
        String[] splittedUrl = url.split("\\?");

        // The response is parsed for every URL that has a query, even one that later proves to be
        // a cancel or an error; without a query it is null.
        ApiFrontOfficeXPResponse response = splittedUrl.length > 1 ? castToResponseXP(splittedUrl[1]) : null;

        // A result URL is confirmed only if the MAC check on the parsed response passes. Otherwise
        // a TRANSACTION_KO error is reported, with code MAC_ERROR and the current time in
        // milliseconds as its timestamp.
        if ("https://sdk.xpay.it/result".equals(splittedUrl[0]))
        {
            if (ApiRequestUtils.isMacValidFrontOffice(response))
                frontOffice.frontOfficeXPCallback.onConfirm(response);
            else
                frontOffice.frontOfficeXPCallback.onError(new ApiErrorResponse("TRANSACTION_KO", null,
                        String.valueOf(System.currentTimeMillis()), null, new it.evroza.xpay.Models.Error("MAC_ERROR", "I codici MAC calcolati non corrispondono!")));
        }
        else if ("https://sdk.xpay.it/annullment".equals(splittedUrl[0]))
        {
            // The cancellation URL ignores any query and only signals cancel.
            frontOffice.frontOfficeXPCallback.onCancel();
        }
        else if (splittedUrl.length <= 1)
        {
            // Any other URL without a query has nothing to parse, so a generic error with code "0"
            // is sent.
            frontOffice.frontOfficeXPCallback.onError(new ApiErrorResponse(
                    new it.evroza.xpay.Models.Error("0", "Generic error!")));
        }
        else
        {
            // Any other URL with a query is treated as a failure, and its parameters are parsed by
            // castToError.
            frontOffice.frontOfficeXPCallback.onError(castToError(splittedUrl[1]));
        }

        // Runs after whichever branch fired its callback, so the payment page is closed once the
        // outcome has been delivered.
        activity.finish();
    }

    /**
     * Traduce in risposta uno stringa URL-encoded dei parametri ritornati dal server XPay.
     * @param text Stringa della risposta.
     * @return Oggetto contenente la risposta.
     */
    protected ApiFrontOfficeXPResponse castToResponseXP(String text)
    {
        // Parameters whose names are not matched below are collected here, so no query value is
        // silently discarded.
        HashMap<String, String> additional = new HashMap<>();

        String alias = null;
        String transactionId = null;
        String response = null;
        String authorizationCode = null;
        String cardBrand = null;
        // Stays 0 when the query carries no CURRENCY parameter.
        int currency = 0;
        String verifyTransactionType = null;
        String verifyAmount = null;
        String region = null;
        String country = null;
        String productType = null;
        String liabilityShift = null;
        String mac = null;
        String email = null;
        String language = null;
        String merchantNumber = null;
        String date = null;
        String time = null;

        // Each pair is split at '='. 'AMOUNT=1000' yields the name AMOUNT and the value '1000'. A
        // bare 'flag' or 'flag=' leaves the value null, because split drops trailing empty
        // strings.
        String[] splittedParameters = text.split("&");

        for (int i = 0; i < splittedParameters.length; i++)
        {
            String[] nameValue = splittedParameters[i].split("=");
            String name = nameValue[0];
            String value = null;
            if (nameValue.length > 1 && nameValue[1] != null)
            {
                try
                {
                    value = URLDecoder.decode(nameValue[1], UTF_8);
                }
                catch (UnsupportedEncodingException e)
                {
                    XPayLogger.logError(e.getMessage());
                }
            }

            // Name matching is case-sensitive, and names such as alias, TRANSACTION_ID and $BRAND
            // must match exactly. A repeated name keeps its last value. CURRENCY goes through
            // Integer.parseInt, so a missing or non-numeric value throws NumberFormatException out
            // of this method.
            if (name.equals("alias"))
                alias = value;
            else if (name.equals("TRANSACTION_ID"))
                transactionId = value;
            else if (name.equals("RESPONSE"))
                response = value;
            else if (name.equals("TRANSACTION_TIME"))
                time = value;
            else if (name.equals("AUTH_CODE"))
                authorizationCode = value;
            else if (name.equals("TRANSACTION_DATE"))
                date = value;
            else if (name.equals("MAC"))
                mac = value;
            else if (name.equals("$BRAND"))
                cardBrand = value;
            else if (name.equals("CURRENCY"))
                currency = Integer.parseInt(value);
            else if (name.equals("TRANSACTION_TYPE"))
                verifyTransactionType = value;
            else if (name.equals("AMOUNT"))
                verifyAmount = value;
            else if (name.equals("region"))
                region = value;
            else if (name.equals("country"))
                country = value;
            else if (name.equals("productType"))
                productType = value;
            else if (name.equals("liabilityShift"))
                liabilityShift = value;
            else if (name.equals("EMAIL"))
                email = value;
            else if (name.equals("LANGUAGE"))
                language = value;
            else if (name.equals("merchantnumber"))
                merchantNumber = value;
            else
                additional.put(name, value);
        }

        // Stays null when the date or time is missing or malformed.
        Date dateTime = null;
        try
        {
            // The date, in yyyyMMdd form, and the time, in HHmmss form, are joined with a space
            // and parsed in the device's default time zone. A missing part becomes the text
            // 'null', which fails to parse and is only logged.
            dateTime = new SimpleDateFormat("yyyyMMdd HHmmss").parse(date + " " + time);
        }
        catch (ParseException e)
        {
            XPayLogger.logError(e.getMessage());
        }

        // Arguments follow the constructor's order, with dateTime placed between authorizationCode
        // and cardBrand.
        return new ApiFrontOfficeXPResponse(alias, transactionId, response, authorizationCode, dateTime, cardBrand, currency, verifyTransactionType,
                verifyAmount, region, country, productType, liabilityShift, mac, email, language, merchantNumber, additional);

    }

    /**
     * Traduce in errore uno stringa URL-encoded dei parametri ritornati dal server XPay.
     * @param text Stringa della risposta.
     * @return Oggetto contenente l'errore.
     */
    protected ApiErrorResponse castToError(String text)
    {
        // As in castToResponseXP, unrecognised parameter names are kept here with their decoded
        // values.
        HashMap<String, String> additional = new HashMap<>();

        String response = null;
        String operationId = null;
        String timeStamp = null;
        String mac = null;

        String errorCode = null;
        String errorMessage = null;

        String[] splittedParameters = text.split("&");

        for (int i = 0; i < splittedParameters.length; i++)
        {
            // The same splitting and decoding rules apply as in castToResponseXP: a pair without a
            // value keeps a null value.
            String[] nameValue = splittedParameters[i].split("=");
            String name = nameValue[0];
            String value = null;
            if (nameValue.length > 1 && nameValue[1] != null)
            {
                try
                {
                    value = URLDecoder.decode(nameValue[1], UTF_8);
                }
                catch (UnsupportedEncodingException e)
                {
                    XPayLogger.logError(e.getMessage());
                }
            }

            // The Italian names codice and messaggio give the error code and message, and
            // idOperazione gives the operation id.
            if (name.equals("codice"))
                errorCode = value;
            else if (name.equals("messaggio"))
                errorMessage = value;
            else if (name.equals("RESPONSE"))
                response = value;
            else if (name.equals("timeStamp"))
                timeStamp = value;
            else if (name.equals("idOperazione"))
                operationId = value;
            else if (name.equals("MAC"))
                mac = value;
            else
                additional.put(name, value);
        }

        // An object is returned even when no known name appeared; its code, message and other
        // fields are then null.
        return new ApiErrorResponse(response, operationId, timeStamp, mac,
                new it.evroza.xpay.Models.Error(errorCode, errorMessage), additional);
    }
}
