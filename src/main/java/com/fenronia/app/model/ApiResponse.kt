package com.fenronia.app.model

/**
 * The versions list reply; list is never null, so a missing key reads as an empty page.
 */
data class ApiResponse(
    val list: List<Version> = emptyList()
)
