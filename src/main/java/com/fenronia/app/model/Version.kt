/*
 * Gson-mapped record of one release. The snake_case JSON keys map to camelCase fields through
 * SerializedName, and every download, QR code and description URL may be null.
 */
package com.fenronia.app.model

import com.google.gson.annotations.SerializedName

data class Version(
    val id: Int,
    val version: String,
    val type: String,
    @SerializedName("formatted_release_time") val releaseTime: String,
    @SerializedName("download_url_full") val downloadUrlFull: String?,
    @SerializedName("download_url_lite") val downloadUrlLite: String?,
    @SerializedName("download_url_direct") val downloadUrlDirect: String?,
    @SerializedName("qrcode_url_full") val qrcodeUrlFull: String?,
    @SerializedName("qrcode_url_lite") val qrcodeUrlLite: String?,
    @SerializedName("qrcode_url_direct") val qrcodeUrlDirect: String?,
    @SerializedName("description_url") val descriptionUrl: String?
)
