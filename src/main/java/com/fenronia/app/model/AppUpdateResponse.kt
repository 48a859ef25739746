package com.fenronia.app.model

/**
 * Field names mirror the JSON keys; has_update is a JSON boolean and version is absent when there
 * is no update.
 */
data class AppUpdateResponse(
    val success: Boolean = false,
    val has_update: Boolean = false,
    val version: AppVersionInfo? = null
)
