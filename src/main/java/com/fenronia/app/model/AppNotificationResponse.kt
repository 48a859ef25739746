package com.fenronia.app.model

/**
 * The pending notifications for one device; notifications may be absent when there are none.
 */
data class AppNotificationResponse(
    val success: Boolean = false,
    val notifications: List<AppNotificationItem>? = null
)
