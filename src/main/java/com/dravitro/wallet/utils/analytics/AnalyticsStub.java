/*
 * Analytics implementation that sends nothing anywhere: each call only writes a debug log line
 * tagged with a fixed prefix plus this class's simple name.
 */
package com.dravitro.wallet.utils.analytics;

import com.dravitro.utils.debug.Log;

public class AnalyticsStub extends Analytics {
    @Override
    public void sendScreenName(String name) {
        Log.d("DEMO-WALLET-SDK-SLIM " + AnalyticsStub.class.getSimpleName(), "Name: " + name);
    }

    @Override
    public void sendAction(String action, String category, String label, int value) {
        // String concatenation turns null arguments into the text "null", so no argument is
        // checked and a null never throws here.
        Log.d("DEMO-WALLET-SDK-SLIM " + AnalyticsStub.class.getSimpleName(), "action: " + action + " category: " + category + " label: " + label + " value: " + value);
    }

    @Override
    public void sendAction(String action, String category, String label) {
        Log.d("DEMO-WALLET-SDK-SLIM " + AnalyticsStub.class.getSimpleName(), "action: " + action + " category: " + category + " label: " + label);
    }

    @Override
    public void sendAction(String action, String category) {
        Log.d("DEMO-WALLET-SDK-SLIM " + AnalyticsStub.class.getSimpleName(), "action: " + action + " category: " + category);
    }
}
