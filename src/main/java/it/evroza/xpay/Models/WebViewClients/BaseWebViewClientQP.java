/*
 * Watches a payment page in a WebView and turns its return URL into a result for the front-office
 * callback. onLoadResource and shouldOverrideUrlLoading pass any URL that starts with the return
 * host to castXPayProtocol. That method splits off the query and parses it with castToResponse. It
 * checks the MAC on the confirm path, calls onConfirm, onCancel or onError on frontOffice's
 * callback, and then finishes the activity. Page start and finish show and hide a progress bar
 * that is looked up in the activity when the client is built.
 */
package it.evroza.xpay.Models.WebViewClients;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import it.evroza.xpay.Models.WebApi.Errors.ApiErrorResponse;
import it.evroza.xpay.Models.WebApi.Responses.FrontOffice.ApiFrontOfficeQPResponse;
import it.evroza.xpay.R;
import it.evroza.xpay.Utils.Exceptions.MacException;
import it.evroza.xpay.Utils.Exceptions.ResponseException;
import it.evroza.xpay.Utils.XPayLogger;
import it.evroza.xpay.WebApi.Classes.FrontOffice;
import it.evroza.xpay.WebApi.Classes.HostedPayments;
import it.evroza.xpay.WebApi.Classes.PrimiPagamentiRecurring;
import it.evroza.xpay.WebApi.Classes.Ricorrenze;
import it.evroza.xpay.WebApi.Utils.ApiRequestUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

public class BaseWebViewClientQP extends WebViewClient {

    private static final String TAG = "WebViewClientQP";
    private static final String UTF_8 = "UTF-8";

    /**
     * Looked up once in the constructor, so the activity's layout must already contain
     * progress_web_loader, or the page callbacks get a null view.
     */
    private ProgressBar mProgressLoader;

    protected Activity activity;

    /**
     * Each public constructor sets one of these four and leaves the others null. castXPayProtocol
     * as written here uses only frontOffice, so it needs the FrontOffice constructor or a subclass
     * that overrides it.
     */
    FrontOffice frontOffice;
    protected HostedPayments hostedPayments;
    protected PrimiPagamentiRecurring primiPagamentiRecurring;
    protected Ricorrenze ricorrenze;

    /**
     * Package-private base constructor that the public ones reach through this(activity).
     */
    BaseWebViewClientQP (Activity activity) {
        this.activity = activity;
        initViews();
    }

    public BaseWebViewClientQP(FrontOffice frontOffice, Activity activity) {
        this(activity);
        this.frontOffice = frontOffice;
    }

    public BaseWebViewClientQP(HostedPayments hostedPayments, Activity activity) {
        this(activity);
        this.hostedPayments = hostedPayments;
    }

    public BaseWebViewClientQP(PrimiPagamentiRecurring primiPagamentiRecurring, Activity activity) {
        this(activity);
        this.primiPagamentiRecurring = primiPagamentiRecurring;
    }

    public BaseWebViewClientQP(Ricorrenze ricorrenze, Activity activity) {
        this(activity);
        this.ricorrenze = ricorrenze;
    }

    private void initViews() {
        mProgressLoader = activity.findViewById(R.id.progress_web_loader);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        // Only a URL that starts with the return host is the page's answer; the text may also
        // stand in another URL, e.g. in one of its parameters.
        if (url.startsWith("https://sdk.xpay.it")) {
            try {
                castXPayProtocol(url);
            } catch (MacException | ResponseException e) {
                XPayLogger.logError(e.getMessage());
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true stops the WebView from loading the return URL; any other URL returns
        // false and loads as usual.
        if (url.startsWith("https://sdk.xpay.it")) {
            try {
                castXPayProtocol(url);
            } catch (MacException | ResponseException e) {
                XPayLogger.logError(e.getMessage());
            }
            return true;
        }

        return false;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The superclass default cancels the request, so the page does not load; this override
        // only adds logging of the certificate.
        super.onReceivedSslError(view, handler, error);

        XPayLogger.logError("Error on SSL. Certificate:\nIssued by: " + error.getCertificate().getIssuedBy().getCName() + "\nIssued to: "
                + error.getCertificate().getIssuedTo().getCName() + "\nValid not before: " +
                error.getCertificate().getValidNotBeforeDate() + "\nValid not after: " +
                error.getCertificate().getValidNotAfterDate());
    }

    protected void castXPayProtocol(String url) throws MacException, ResponseException {
        String[] urlArgsSplit = url.split("\\?");
        ApiFrontOfficeQPResponse response;
        if (urlArgsSplit.length > 1) {
            response = castToResponse(urlArgsSplit[1]);
            if ("https://sdk.xpay.it/".equals(urlArgsSplit[0])) {
                if (ApiRequestUtils.isMacValidFrontOffice(response)) {
                    frontOffice.frontOfficeQPCallback.onConfirm(response);
                } else {
                    // A MAC mismatch still goes to onConfirm, but with an error set and the
                    // response invalidated, so the receiver must check both.
                    response.setError(new it.evroza.xpay.Models.Error("MAC_ERROR", "I codici MAC calcolati non corrispondono!"));
                    response.invalidateResponse();
                    frontOffice.frontOfficeQPCallback.onConfirm(response);
                }
            } else if ("https://sdk.xpay.it/annulment".equals(urlArgsSplit[0])) {
                frontOffice.frontOfficeQPCallback.onCancel(response);
            } else {
                ApiErrorResponse errorResponse = new ApiErrorResponse(new it.evroza.xpay.Models.Error("1", "Generic error"));
                frontOffice.frontOfficeQPCallback.onError(errorResponse);
            }
        } else {
            // A return URL with no query string is reported as a generic error with code "1".
            ApiErrorResponse errorResponse = new ApiErrorResponse(new it.evroza.xpay.Models.Error("1", "Generic error"));
            frontOffice.frontOfficeQPCallback.onError(errorResponse);
        }
        // Reached on every path that did not throw, so the activity closes after any return URL;
        // an exception from parsing or from a callback skips it.
        activity.finish();
    }

    protected ApiFrontOfficeQPResponse castToResponse(String result) {
        String alias = null;
        // Stays 0 when the query has no importo key.
        long importo = 0;
        String codTrans = null;
        String divisa = null;
        String brand = null;
        String mac = null;
        String esito = null;
        String data = null;
        String orario = null;
        String codAut = null;

        HashMap<String, String> extras = new HashMap<>();

        // Each pair is split at every '=', so "k=a=b" keeps only "a", and a pair with no '=' gets
        // a null value.
        String[] argsSplit = result.split("&");
        for (int i = 0; i < argsSplit.length; i++) {
            String[] keyValueSplit = argsSplit[i].split("=");

            String key = keyValueSplit[0];
            String value = null;
            if (keyValueSplit.length > 1 && keyValueSplit[1] != null) {
                try {
                    // Values are URL-decoded, e.g. "x%20y" becomes "x y"; if decoding fails, the
                    // error is logged and the value stays null.
                    value = URLDecoder.decode(keyValueSplit[1], UTF_8);
                } catch (UnsupportedEncodingException e) {
                    XPayLogger.logError(e.getMessage());
                }
            }

            // A repeated key keeps its last value, and keys not named here go into extras. An
            // importo with no value or a non-numeric value makes Long.parseLong throw
            // NumberFormatException, which the catch blocks in the URL handlers do not cover.
            if (key.equals("alias")) alias = value;
            else if (key.equals("importo")) importo = Long.parseLong(value);
            else if (key.equals("codTrans")) codTrans = value;
            else if (key.equals("divisa")) divisa = value;
            else if (key.equals("brand")) brand = value;
            else if (key.equals("mac")) mac = value;
            else if (key.equals("esito")) esito = value;
            else if (key.equals("data")) data = value;
            else if (key.equals("orario")) orario = value;
            else if (key.equals("codAut")) codAut = value;
            else extras.put(key, value);
        }

        return new ApiFrontOfficeQPResponse(alias,
                importo,
                codTrans,
                divisa,
                brand,
                mac,
                esito,
                data,
                orario,
                codAut,
                extras);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // The loader is shown for every page load, the return URL included.
        mProgressLoader.setVisibility(View.VISIBLE);
        XPayLogger.logInfo("Start loading WebView page: " + url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        mProgressLoader.setVisibility(View.GONE);
        XPayLogger.logInfo("Finished loading WebView page: " + url);
    }
}
