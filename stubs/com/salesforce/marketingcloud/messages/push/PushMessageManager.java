/*
 * Stand-in for the Salesforce Marketing Cloud SDK, which no registry serves: a small working
 * replacement that keeps registration, push and inbox state in memory for the process.
 */
package com.salesforce.marketingcloud.messages.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.salesforce.marketingcloud.messages.inbox.InboxMessage;
import com.salesforce.marketingcloud.messages.inbox.InboxMessageManager;
import com.salesforce.marketingcloud.notifications.NotificationManager;
import com.salesforce.marketingcloud.notifications.NotificationMessage;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A Marketing Cloud push is a data message with "_sid" = "SFMC". Its fields: "_m" id, "title",
 * "subtitle", "alert", "_od" url, "_x" custom, "_mediaUrl", "_mediaAlt", "_inbox" = "1" to keep
 * it in the inbox; every other key is a custom key.
 */
public class PushMessageManager {
    public static final String EXTRA_MESSAGE = "com.salesforce.marketingcloud.notifications.EXTRA_MESSAGE";
    private static final String[] FIELDS = {"_m", "id", "title", "title", "subtitle", "subtitle", "alert", "alert",
            "_od", "url", "_x", "custom", "_mediaUrl", "mediaUrl", "_mediaAlt", "mediaAltText"};

    private final Context context;
    private final String channelId;
    private final NotificationManager notificationManager;
    private final InboxMessageManager inboxMessageManager;
    private String pushToken;
    private boolean pushEnabled = true;
    private int lastNotificationId;

    public PushMessageManager(Context context, String channelId, NotificationManager notificationManager,
                              InboxMessageManager inboxMessageManager) {
        this.context = context;
        this.channelId = channelId;
        this.notificationManager = notificationManager;
        this.inboxMessageManager = inboxMessageManager;
    }

    public static boolean isMarketingCloudPush(RemoteMessage message) {
        return message != null && "SFMC".equals(message.getData().get("_sid"));
    }

    /**
     * Shows the push while push and notifications are enabled (a tap opens the launcher activity
     * with the message under EXTRA_MESSAGE) and keeps inbox pushes in the inbox.
     */
    public synchronized boolean handleMessage(RemoteMessage remoteMessage) {
        if (!isMarketingCloudPush(remoteMessage)) {
            return false;
        }
        Map<String, String> data = remoteMessage.getData();
        Bundle fields = new Bundle();
        Map<String, String> customKeys = new LinkedHashMap<>(data);
        for (int i = 0; i < FIELDS.length; i += 2) {
            fields.putString(FIELDS[i + 1], customKeys.remove(FIELDS[i]));
        }
        customKeys.keySet().removeIf(key -> key.startsWith("_"));
        fields.putInt("notificationId", ++lastNotificationId);
        NotificationMessage message = new NotificationMessage(fields, customKeys);

        if ("1".equals(data.get("_inbox"))) {
            inboxMessageManager.add(new InboxMessage(message.id(), message.alert(), message.custom(),
                    message.title(), message.url(), new Date(), customKeys));
        }
        if (pushEnabled && notificationManager.areNotificationsEnabled()) {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                    .putExtra(EXTRA_MESSAGE, message);
            Notification notification = new Notification.Builder(context, channelId)
                    .setSmallIcon(android.R.drawable.stat_notify_chat)
                    .setContentTitle(message.title())
                    .setContentText(message.alert())
                    .setAutoCancel(true)
                    .setContentIntent(PendingIntent.getActivity(context, message.notificationId(), launch,
                            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT))
                    .build();
            context.getSystemService(android.app.NotificationManager.class).notify(message.notificationId(), notification);
        }
        return true;
    }

    public synchronized String getPushToken() {
        return pushToken;
    }

    public synchronized void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public synchronized void enablePush() {
        pushEnabled = true;
    }

    public synchronized void disablePush() {
        pushEnabled = false;
    }

    public synchronized boolean isPushEnabled() {
        return pushEnabled;
    }
}
