/*
 * Checks how the XPay front-office web client reports gateway answers to a FrontOfficeCallbackQP.
 * page() starts the app, builds an XPay with secret "s3cret" and calls FrontOffice.paga for
 * "order-1", 1250 EUR, under the given alias, then builds the activity from the intent main
 * started. answer() lets Console.follow answer that page. Each callback appends one short line to
 * outcome, so one assertion shows which callback ran and with what value.
 */
package it.evroza.xpay.Models.WebViewClients;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import it.dormefen.app.MainActivity;
import it.dormefen.app.console.Console;
import it.evroza.xpay.CallBacks.FrontOfficeCallbackQP;
import it.evroza.xpay.Models.WebApi.Errors.ApiErrorResponse;
import it.evroza.xpay.Models.WebApi.Requests.FrontOffice.ApiFrontOfficeQPRequest;
import it.evroza.xpay.Models.WebApi.Responses.FrontOffice.ApiFrontOfficeQPResponse;
import it.evroza.xpay.XPay;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.XPayGatewayServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseWebViewClientQPTest {
    private static XPayGatewayServer gateway;
    /**
     * JUnit makes a new test object per test, so this starts empty in each; the cancel test
     * empties it with setLength(0) between its two payments.
     */
    private final StringBuilder outcome = new StringBuilder();

    @BeforeClass
    public static void startGateway() throws Exception {
        gateway = new XPayGatewayServer();
        gateway.configure();
        gateway.addMerchant("shop", "s3cret");
    }

    @AfterClass
    public static void stopGateway() {
        gateway.stop();
    }

    /** Opens the gateway's page for an order, answers it and returns the page activity, finished or not. */
    private Activity answer(String choice, String alias) throws Exception {
        Activity shown = page(alias);
        Console.follow(shown, choice);
        return shown;
    }

    /** Opens the gateway's page for an order and returns the page activity. */
    private Activity page(String alias) throws Exception {
        MainActivity main = Console.startApp().get();
        XPay xpay = new XPay(main, "s3cret");
        xpay.FrontOffice.paga(new ApiFrontOfficeQPRequest(alias, "order-1", "EUR", 1250), false, new FrontOfficeCallbackQP() {
            @Override
            public void onConfirm(ApiFrontOfficeQPResponse response) {
                outcome.append("confirm valid=").append(response.isValid());
            }

            @Override
            public void onCancel(ApiFrontOfficeQPResponse response) {
                outcome.append("cancel ").append(response.getCodTrans());
            }

            @Override
            public void onError(ApiErrorResponse error) {
                outcome.append("error ").append(error.getError().getMessage());
            }
        });
        // The intent main started for the page; its class is loaded by name and built through
        // Robolectric so the page runs its full setup.
        Intent page = shadowOf(main).getNextStartedActivity();
        // asSubclass throws ClassCastException if the started class is not an Activity.
        return Robolectric.buildActivity(Class.forName(page.getComponent().getClassName()).asSubclass(Activity.class), page).setup().get();
    }

    @Test
    public void confirmWithTheGatewaysMacIsValid() throws Exception {
        // With the gateway's own MAC the confirmation is valid and the page finishes.
        assertTrue(answer("pay", "shop").isFinishing());
        assertEquals("confirm valid=true", outcome.toString());
    }

    @Test
    public void confirmWithAnotherMacIsInvalid() throws Exception {
        // A "forged" answer still reaches onConfirm, not onError, but isValid is false.
        answer("forged", "shop");
        assertEquals("confirm valid=false", outcome.toString());
    }

    @Test
    public void aResourceThatOnlyNamesTheReturnHostIsNoAnswer() throws Exception {
        Activity page = page("shop");
        WebView webView = page.findViewById(it.evroza.xpay.R.id.xpay_web_view);
        shadowOf(webView).getWebViewClient().onLoadResource(webView, "https://cdn.example/pixel.gif?from=https://sdk.xpay.it/");
        assertFalse(page.isFinishing());
        assertEquals("", outcome.toString());
    }

    @Test
    public void cancelAndGatewayErrorsReachTheirCallbacks() throws Exception {
        assertTrue(answer("cancel", "shop").isFinishing());
        assertEquals("cancel order-1", outcome.toString());
        outcome.setLength(0);
        // Alias "unknown" is not a merchant the gateway knows, and the callback gets onError with
        // "Generic error".
        answer("pay", "unknown");
        assertEquals("error Generic error", outcome.toString());
    }
}
