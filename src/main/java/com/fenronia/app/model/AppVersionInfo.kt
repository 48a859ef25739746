/*
 * Holds one app release's version details; is_force is an integer flag.
 */
package com.fenronia.app.model

data class AppVersionInfo(
    val version_code: Int,
    val version_name: String,
    val update_log: String?,
    val download_url: String,
    val is_force: Int
)
