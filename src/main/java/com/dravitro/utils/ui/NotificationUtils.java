/*
 * Builds and posts notifications from string resources on a single channel. Every build variant
 * funnels into buildStyleNotification, which sets the title, text, auto-cancel, vibration, default
 * sound, an optional icon and style, and a content intent. That intent is a broadcast to
 * OnTapNotificationBroadcastReceiver carrying the tap callback, the landing intent and the
 * resolved title and message. showNotification creates the channel on Android O and later and
 * posts with the fixed id 0, so a newly posted notification replaces the one currently shown.
 */
package com.dravitro.utils.ui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.dravitro.utils.BroadcastReceiverUtils;
import com.dravitro.utils.NotificationListener;
import com.dravitro.utils.OnTapNotificationBroadcastReceiver;

public class NotificationUtils {
    /**
     * Used both by the builder and by the channel that showNotification creates; on Android O and
     * later the two must match for the notification to appear.
     */
    public static final String PUSH_NOTIFICATION_CHANNEL = "0";

    /**
     * Plain-text variant; the message resource is resolved with an empty argument array.
     */
    public static Notification buildNotification(Context context, int titleResource, int messageResource, int smallIcon, Intent landingActivity, NotificationListener onTapCallback) {
        return buildStyleNotification(context, titleResource, messageResource, smallIcon, null, landingActivity, onTapCallback);
    }

    /**
     * The message is resolved here for the expanded big-text view and again inside
     * buildStyleNotification for the collapsed text.
     */
    public static Notification buildLongTextNotification(Context context, int titleResource, int messageResource, int smallIcon, Intent landingActivity, NotificationListener onTapCallback) {
        String message = context.getString(messageResource);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle().bigText(message);
        return buildStyleNotification(context, titleResource, messageResource, smallIcon, bigTextStyle, landingActivity, onTapCallback);
    }

    /**
     * Java prefers the fixed-arity overload above, so this one is chosen only when at least one
     * message argument is passed.
     */
    public static Notification buildNotification(Context context, int titleResource, int messageResource, int smallIcon, Intent landingActivity, NotificationListener onTapCallback, Object... messageArgs) {
        return buildStyleNotification(context, titleResource, messageResource, smallIcon, null, landingActivity, onTapCallback, messageArgs);
    }

    public static Notification buildLongTextNotification(Context context, int titleResource, int messageResource, int smallIcon, Intent landingActivity, NotificationListener onTapCallback, Object... messageArgs) {
        String message = context.getString(messageResource, messageArgs);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle().bigText(message);
        return buildStyleNotification(context, titleResource, messageResource, smallIcon, bigTextStyle, landingActivity, onTapCallback, messageArgs);
    }

    /**
     * A null style leaves the standard single-line layout.
     */
    public static Notification buildStyleNotification(Context context, int titleResource, int messageResource, int smallIcon, NotificationCompat.Style notificationStyle, Intent landingActivity, NotificationListener onTapCallback, Object... messageArgs) {
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, PUSH_NOTIFICATION_CHANNEL);
        notificationBuilder
                .setContentTitle(context.getString(titleResource))
                .setContentText(context.getString(messageResource, messageArgs))
                .setAutoCancel(true)
                .setVibrate(new long[]{1, 0, 1, 0})
                .setDefaults(Notification.DEFAULT_SOUND);
        // An icon id of 0 leaves the builder without a small icon.
        if (smallIcon != 0) {
            notificationBuilder.setSmallIcon(smallIcon);
        }
        if (notificationStyle != null) {
            notificationBuilder.setStyle(notificationStyle);
        }
        // A tap sends a broadcast rather than opening landingActivity directly; the landing intent
        // travels as an extra for the receiver to use.
        PendingIntent pendingIntent = createPendingIntent(context, titleResource, messageResource, landingActivity, onTapCallback, messageArgs);
        notificationBuilder.setContentIntent(pendingIntent);
        return notificationBuilder.build();
    }

    private static PendingIntent createPendingIntent(Context context, int titleResource, int messageResource, Intent landingActivity, NotificationListener onTapCallback, Object... messageArgs) {
        Intent broadcastIntent = new Intent(context, OnTapNotificationBroadcastReceiver.class);
        broadcastIntent.putExtra(BroadcastReceiverUtils.ON_TAP_CALLBACK_EXTRA, onTapCallback);
        broadcastIntent.putExtra(BroadcastReceiverUtils.LANDING_ACTIVITY_INTENT_EXTRA, landingActivity);
        broadcastIntent.putExtra(BroadcastReceiverUtils.NOTIFICATION_TITLE_EXTRA, context.getString(titleResource));
        broadcastIntent.putExtra(BroadcastReceiverUtils.NOTIFICATION_MESSAGE_EXTRA, context.getString(messageResource, messageArgs));
        // Request code 0 with FLAG_UPDATE_CURRENT gives every notification from this class the
        // same PendingIntent, because intent matching ignores extras. If notification A is built
        // and then B, a tap on A delivers B's title, message and callback.
        return PendingIntent.getBroadcast(context, 0, broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * deleteOldNotifications is honoured only below Android O; the O branch posts without
     * cancelling anything.
     */
    public static void showNotification(Notification notification, Context context, boolean deleteOldNotifications) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists is allowed, so this runs on every call;
            // the name string is what users see in the app's notification settings.
            NotificationChannel channel = new NotificationChannel(NotificationUtils.PUSH_NOTIFICATION_CHANNEL, "Push transaction channel", NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
                // The fixed id 0 means the new notification replaces the one currently shown
                // instead of adding another.
                notificationManager.notify(0, notification);
            }
        } else {
            // The name-based lookup is used here because getSystemService(Class) requires API 23.
            NotificationManager notificationService = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationService == null) {
                return;
            }
            if (deleteOldNotifications) {
                notificationService.cancelAll();
            }
            notificationService.notify(0, notification);
        }
    }
}
