package com.fenronia.app.model

/**
 * Field names mirror the JSON keys; a missing is_enabled stays null, which the reader counts as
 * enabled.
 */
data class AnnouncementResponse(
    val success: Boolean = false,
    val is_enabled: Int? = null,
    val content: String? = null
)
