/*
 * Holds the Analytics implementation in use, starting with an AnalyticsStub so getAnalytics
 * returns an object before setAnalytics is ever called.
 */
package com.dravitro.wallet.core;

import com.dravitro.wallet.utils.analytics.Analytics;
import com.dravitro.wallet.utils.analytics.AnalyticsStub;

public class AnalyticsCore {

   private Analytics analytics;

   public AnalyticsCore() {
      this.analytics = new AnalyticsStub();
   }

   public Analytics getAnalytics() {
      return this.analytics;
   }

   public void setAnalytics(final Analytics analytics) {
      this.analytics = analytics;
   }
}
