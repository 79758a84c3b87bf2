/*
 * Starts the app. After NavigationApplication's own setup, it registers two notification channels
 * and initialises the Marketing Cloud SDK from the build's SF_ fields, sending the SDK's
 * notifications to the promotions channel. It also gives the React host its debug flag and the
 * extra packages to load: the flavor's packages, then ReactNativePackages.
 */
package it.dormefen.app;

import android.app.NotificationChannel;
import android.app.NotificationManager;

import com.facebook.react.ReactPackage;
import com.reactnativenavigation.NavigationApplication;
import com.salesforce.marketingcloud.MarketingCloudConfig;
import com.salesforce.marketingcloud.MarketingCloudSdk;

import it.dormefen.app.reactnative.ReactNativePackages;

import java.util.ArrayList;
import java.util.List;

public class MainApplication extends NavigationApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        // Both channels are created before the SDK is set up with NOTIFICATION_CHANNEL_PROMO, so
        // the channel it posts to already exists. Creating a channel that already exists is
        // allowed and keeps the user's settings for it.
        notificationManager.createNotificationChannel(new NotificationChannel(
                Constants.NOTIFICATION_CHANNEL_PROMO, "Promotions", NotificationManager.IMPORTANCE_DEFAULT));
        notificationManager.createNotificationChannel(new NotificationChannel(
                Constants.NOTIFICATION_CHANNEL_COUPONS, "Coupons", NotificationManager.IMPORTANCE_DEFAULT));
        MarketingCloudSdk.init(this, MarketingCloudConfig.builder()
                .setApplicationId(BuildConfig.SF_APP_ID)
                .setAccessToken(BuildConfig.SF_ACCESS_TOKEN)
                .setMarketingCloudServerUrl(BuildConfig.SF_CLOUD_ENDPOINT)
                .setMid(BuildConfig.SF_MARKETING_ID)
                .setInboxEnabled(true)
                .setNotificationChannelId(Constants.NOTIFICATION_CHANNEL_PROMO)
                .build(this));
    }

    @Override
    public boolean isDebug() {
        return BuildConfig.DEBUG;
    }

    @Override
    public List<ReactPackage> createAdditionalReactPackages() {
        // The result is copied into a new ArrayList, so the add below works even if getPackages
        // returns a fixed-size list.
        List<ReactPackage> packages = new ArrayList<>(new FlavorPackagesList().getPackages());
        packages.add(new ReactNativePackages());
        return packages;
    }
}
