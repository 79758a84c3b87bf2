/*
 * Carries a notification's title and message, either possibly null, to tap listeners.
 */
package com.dravitro.utils

data class NotificationInfo(
    val title: String?,
    val message: String?
)
