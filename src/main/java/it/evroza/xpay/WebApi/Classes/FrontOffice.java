/*
 * Starts a payment on the gateway's page. paga first stores the callback in a public field. It
 * then builds the page address from the environment's gateway URL, the request fields, the return
 * and cancel addresses, the MAC and the extras, and opens it in PaymentPageActivity or an external
 * browser. The activity's web client and Back handler reach the caller through that stored field,
 * which is why it is set before anything else.
 */
package it.evroza.xpay.WebApi.Classes;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import it.evroza.xpay.Activities.PaymentPageActivity;
import it.evroza.xpay.CallBacks.FrontOfficeCallbackQP;
import it.evroza.xpay.CallBacks.FrontOfficeCallbackXP;
import it.evroza.xpay.Models.WebApi.Errors.ApiErrorResponse;
import it.evroza.xpay.Models.WebApi.Requests.FrontOffice.ApiFrontOfficeQPRequest;
import it.evroza.xpay.Utils.EnvironmentUtils;
import it.evroza.xpay.WebApi.Utils.ApiRequestUtils;

import java.util.Map;

/** The gateway's payment page. */
public class FrontOffice extends WebApiService {
    public static final String RETURN_URL = "https://sdk.xpay.it/";
    public static final String CANCEL_URL = "https://sdk.xpay.it/annulment";

    /**
     * This field is public and overwritten by each paga call, so only the latest payment's
     * callback is reached.
     */
    public FrontOfficeCallbackQP frontOfficeQPCallback;
    public FrontOfficeCallbackXP frontOfficeXPCallback;

    public FrontOffice(Context context) {
        super(context);
    }

    /**
     * Opens the gateway's page for the request, signed with its MAC, in the SDK's page activity
     * (or the browser, with externalBrowser); the page's return reaches the callback.
     */
    public void paga(ApiFrontOfficeQPRequest request, boolean externalBrowser, FrontOfficeCallbackQP callback) {
        frontOfficeQPCallback = callback;
        String gateway = EnvironmentUtils.getUrl(environment);
        // getUrl returns null when the matching system property is unset. In that case the
        // callback gets error code 2 and no page opens.
        if (gateway == null) {
            callback.onError(new ApiErrorResponse(new it.evroza.xpay.Models.Error("2",
                    "No gateway address for the " + environment + " environment")));
            return;
        }
        Uri.Builder page = Uri.parse(gateway).buildUpon()
                .appendQueryParameter("alias", request.getAlias())
                .appendQueryParameter("importo", String.valueOf(request.getImporto()))
                .appendQueryParameter("divisa", request.getDivisa())
                .appendQueryParameter("codTrans", request.getCodTrans())
                .appendQueryParameter("url", RETURN_URL)
                .appendQueryParameter("url_back", CANCEL_URL)
                .appendQueryParameter("mac", ApiRequestUtils.macOf(request));
        // The extras follow the fixed parameters in insertion order, and appendQueryParameter
        // encodes each value. An extra whose key matches a fixed parameter is added as a second
        // parameter rather than replacing the first.
        for (Map.Entry<String, String> extra : request.getExtraKeys().entrySet()) {
            page.appendQueryParameter(extra.getKey(), extra.getValue());
        }
        Intent intent = externalBrowser ? new Intent(Intent.ACTION_VIEW, page.build())
                : PaymentPageActivity.intent(context, this, page.build().toString());
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK,
        // otherwise Android throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
