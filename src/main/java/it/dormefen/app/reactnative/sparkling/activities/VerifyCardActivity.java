/*
 * Runs a card-enrollment verification through the wallet SDK and shows the checkout page that
 * comes back in a WebView. The card id and CCV come from intent extras, and the request also
 * carries a marker URL. When the WebView starts loading a URL beginning with that marker, the
 * activity finishes with RESULT_OK, while a failed request finishes it without setting a result.
 */
package it.dormefen.app.reactnative.sparkling.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.dravitro.wallet.Sparkling18Core;
import com.dravitro.wallet.api.messages.enums.ErrorCode;
import com.dravitro.wallet.api.messages.requests.VerifyEnrollment;
import com.dravitro.wallet.api.messages.responses.ResponseVerifyEnrollment;
import com.dravitro.wallet.api.v02.VerifyEnrollmentApiCall;
import com.dravitro.wallet.interfaces.Callback;

import it.dormefen.app.R;
import it.dormefen.app.reactnative.sparkling.utility.PreferenceKeys;

public class VerifyCardActivity extends AppCompatActivity {

    /**
     * The same constant is sent in the request and checked in onPageStarted, so both uses must
     * stay equal for completion to be noticed.
     */
    private static final String RESULT_MARKER_URL = "https://enrollment.completed";

    private WebView webView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_verify_card);

        webView = findViewById(R.id.webView);
        // JavaScript is enabled for the checkout page loaded after a successful request.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new SparklingWebViewClient());
        Intent intent = getIntent();

        // The intent must carry extras, and if the id key is missing getInt returns 0.
        int id= intent.getExtras().getInt(PreferenceKeys.ID_CREDIT_CARD_KEY);
        String ccv = intent.getExtras().getString(PreferenceKeys.CCV_CREDIT_CARD_KEY);

        // The WebView stays empty until the request succeeds and its URL is loaded.
        verifyEnrollment(id, ccv, RESULT_MARKER_URL);
    }

    private class SparklingWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.d("WebView", "On page started with url => " + url);

            // check if enrollment has been completed: the marker starts the URL (it may also stand
            // in a parameter of the page's own URL)
            if (url.startsWith(RESULT_MARKER_URL))
                goBack();

            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Log.d("WebView", "shouldOverrideUrlLoading call");
            // Returning false lets the WebView follow every navigation itself, so a redirect to
            // the marker still reaches onPageStarted.
            return false;
        }
    }

    private void goBack() {
        // The caller gets only the result code, because the intent carries no data.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    private void verifyEnrollment(int creditCardId, String ccv, String resultMarkerUrl) {
        VerifyEnrollment request = new VerifyEnrollment(creditCardId, ccv, resultMarkerUrl);
        VerifyEnrollmentApiCall apiCall = new VerifyEnrollmentApiCall(request);
        Sparkling18Core.coreManager.apiExecutor.execute(apiCall, new Callback<ResponseVerifyEnrollment>() {
            @Override
            public void success(ResponseVerifyEnrollment data) {
                Log.d("WebView", "Verify enrollment completed");
                // The checkout URL is read from the response's checkout session and shown in the
                // WebView set up in onCreate.
                webView.loadUrl(data.getCheckoutSession().getWebUrl());
            }

            @Override
            public void failure(ErrorCode error, String message) {
                // The page closes with RESULT_CANCELED, so the caller learns of the failure.
                Log.d("WebView", "Verify enrollment failed: " + error.getCode() + " - " + message);
                finish();
            }
        });
    }
}
