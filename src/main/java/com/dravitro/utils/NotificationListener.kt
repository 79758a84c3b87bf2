/*
 * Tap callback, Serializable so it can travel inside an intent extra.
 */
package com.dravitro.utils

import java.io.Serializable

interface NotificationListener: Serializable {
    fun notificationTapped(notificationInfo: NotificationInfo?)
}
