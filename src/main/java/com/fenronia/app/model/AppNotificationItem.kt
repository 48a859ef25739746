package com.fenronia.app.model

/**
 * One server notification; id is both the Android notification id and the id acknowledged back
 * to the server.
 */
data class AppNotificationItem(
    val id: Int = 0,
    val title: String? = null,
    val content: String? = null,
    val target_url: String? = null
)
