/*
 * Holds the intent extra keys that notification intents and OnTapNotificationBroadcastReceiver
 * both use, so the sender and the receiver read the same names.
 */
package com.dravitro.utils

object BroadcastReceiverUtils {

    const val LANDING_ACTIVITY_INTENT_EXTRA = "com.dravitro.utils.BroadcastReceiverUtils.LandingActivityExtra"
    const val ON_TAP_CALLBACK_EXTRA = "com.dravitro.utils.BroadcastReceiverUtils.OnTapCallbackExtra"
    const val NOTIFICATION_TITLE_EXTRA = "com.dravitro.utils.BroadcastReceiverUtils.NotificationTitleExtra"
    const val NOTIFICATION_MESSAGE_EXTRA = "com.dravitro.utils.BroadcastReceiverUtils.NotificationMessageExtra"
}
