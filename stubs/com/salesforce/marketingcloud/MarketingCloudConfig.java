/*
 * Stand-in for the Salesforce Marketing Cloud SDK, which no registry serves: a small working
 * replacement that keeps registration, push and inbox state in memory for the process.
 */
package com.salesforce.marketingcloud;

import android.content.Context;

public class MarketingCloudConfig {
    String applicationId;
    String accessToken;
    String marketingCloudServerUrl;
    String mid;
    boolean inboxEnabled;
    String notificationChannelId;

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final MarketingCloudConfig config = new MarketingCloudConfig();

        public Builder setApplicationId(String applicationId) {
            config.applicationId = applicationId;
            return this;
        }

        public Builder setAccessToken(String accessToken) {
            config.accessToken = accessToken;
            return this;
        }

        public Builder setMarketingCloudServerUrl(String url) {
            config.marketingCloudServerUrl = url;
            return this;
        }

        public Builder setMid(String mid) {
            config.mid = mid;
            return this;
        }

        public Builder setInboxEnabled(boolean inboxEnabled) {
            config.inboxEnabled = inboxEnabled;
            return this;
        }

        /** The channel that pushes are shown on. */
        public Builder setNotificationChannelId(String channelId) {
            config.notificationChannelId = channelId;
            return this;
        }

        public MarketingCloudConfig build(Context context) {
            return config;
        }
    }
}
