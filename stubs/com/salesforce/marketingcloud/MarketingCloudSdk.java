/*
 * Stand-in for the Salesforce Marketing Cloud SDK, which no registry serves: a small working
 * replacement that keeps registration, push and inbox state in memory for the process.
 */
package com.salesforce.marketingcloud;

import android.content.Context;

import com.salesforce.marketingcloud.messages.inbox.InboxMessageManager;
import com.salesforce.marketingcloud.messages.push.PushMessageManager;
import com.salesforce.marketingcloud.notifications.NotificationManager;
import com.salesforce.marketingcloud.registration.RegistrationManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class MarketingCloudSdk {
    public interface WhenReadyListener {
        void ready(MarketingCloudSdk marketingCloudSdk);
    }

    private static MarketingCloudSdk instance;
    private static final List<WhenReadyListener> waiting = new ArrayList<>();

    private final MarketingCloudConfig config;
    private final NotificationManager notificationManager = new NotificationManager();
    private final RegistrationManager registrationManager = new RegistrationManager();
    private final InboxMessageManager inboxMessageManager;
    private final PushMessageManager pushMessageManager;

    private MarketingCloudSdk(Context context, MarketingCloudConfig config) {
        this.config = config;
        inboxMessageManager = new InboxMessageManager(config.inboxEnabled);
        pushMessageManager = new PushMessageManager(context.getApplicationContext(), config.notificationChannelId,
                notificationManager, inboxMessageManager);
    }

    /** Starts the SDK and calls back every listener that asked for it before. */
    public static synchronized void init(Context context, MarketingCloudConfig config) {
        // This stub builds the SDK at once and runs any waiting listeners on the calling thread
        // inside the class lock, whereas the public SDK initialises in the background and reports
        // through an initialization listener.
        instance = new MarketingCloudSdk(context, config);
        for (WhenReadyListener listener : waiting) {
            listener.ready(instance);
        }
        waiting.clear();
    }

    /** Calls back at once when the SDK is started, else once init has run. */
    public static synchronized void requestSdk(WhenReadyListener listener) {
        if (instance == null) {
            waiting.add(listener);
        } else {
            listener.ready(instance);
        }
    }

    public JSONObject getSdkState() {
        try {
            return new JSONObject()
                    .put("applicationId", config.applicationId)
                    .put("mid", config.mid)
                    .put("marketingCloudServerUrl", config.marketingCloudServerUrl)
                    .put("inboxEnabled", config.inboxEnabled)
                    .put("pushToken", pushMessageManager.getPushToken())
                    .put("pushEnabled", pushMessageManager.isPushEnabled())
                    .put("notificationsEnabled", notificationManager.areNotificationsEnabled())
                    .put("registration", registrationManager.toJson())
                    .put("inboxMessages", inboxMessageManager.getMessages().size());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public PushMessageManager getPushMessageManager() {
        return pushMessageManager;
    }

    public RegistrationManager getRegistrationManager() {
        return registrationManager;
    }

    public InboxMessageManager getInboxMessageManager() {
        return inboxMessageManager;
    }

    public NotificationManager getNotificationManager() {
        return notificationManager;
    }
}
