/*
 * Handles a notification tap broadcast. A NotificationListener found in the extras gets the title
 * and message, and then any attached landing Intent is started. Each step is skipped when its
 * extra is missing or has the wrong type.
 */
package com.dravitro.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Parcelable

import com.dravitro.utils.debug.Log

class OnTapNotificationBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        Log.d("1APP8_BUSINESS " + OnTapNotificationBroadcastReceiver::class.java, "> Tap PushNotification")
        val callback = intent.getSerializableExtra(
                BroadcastReceiverUtils.ON_TAP_CALLBACK_EXTRA)
        if (callback is NotificationListener) {
            callback.notificationTapped(
                    NotificationInfo(
                            intent.getStringExtra(BroadcastReceiverUtils.NOTIFICATION_TITLE_EXTRA),
                            intent.getStringExtra(BroadcastReceiverUtils.NOTIFICATION_MESSAGE_EXTRA)
                    )
            )
        }
        val startIntent = intent.getParcelableExtra<Parcelable>(
                BroadcastReceiverUtils.LANDING_ACTIVITY_INTENT_EXTRA)
        if (startIntent is Intent) {
            // The context a receiver gets is not an activity, so startActivity needs the new-task
            // flag; plain assignment drops any flags the sender set.
            startIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(startIntent)
        }
    }
}
