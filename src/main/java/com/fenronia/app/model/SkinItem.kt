/*
 * Describes one skin entry parsed from JSON by Gson: id and name are non-null, while the file
 * paths, counters and nested author may be absent.
 */
package com.fenronia.app.model

import com.google.gson.annotations.SerializedName

data class SkinItem(
    val id: Int,
    val name: String,
    @SerializedName("file_path") val filePath: String? = null,
    @SerializedName("preview_path") val previewPath: String? = null,
    @SerializedName("body_preview_path") val bodyPreviewPath: String? = null,
    val type: String? = null,
    val downloads: Int? = null,
    val views: Int? = null,
    val likes: Int? = null,
    val author: SkinAuthor? = null
)
