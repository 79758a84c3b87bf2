package it.evroza.xpay.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import it.evroza.xpay.Models.WebViewClients.BaseWebViewClientQP;
import it.evroza.xpay.R;
import it.evroza.xpay.WebApi.Classes.FrontOffice;

/** Shows the gateway's page; its client turns the page's return into the front office callback. */
public class PaymentPageActivity extends Activity {
    private static final String EXTRA_URL = "it.evroza.xpay.PAGE_URL";
    private static FrontOffice frontOffice;

    public static Intent intent(Context context, FrontOffice office, String url) {
        frontOffice = office;
        return new Intent(context, PaymentPageActivity.class).putExtra(EXTRA_URL, url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xpay_activity_page);
        WebView webView = findViewById(R.id.xpay_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new BaseWebViewClientQP(frontOffice, this));
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    /** Leaving the page with Back is the person cancelling, as the page's own cancel does (no answer to parse). */
    @Override
    public void onBackPressed() {
        frontOffice.frontOfficeQPCallback.onCancel(null);
        super.onBackPressed();
    }
}
