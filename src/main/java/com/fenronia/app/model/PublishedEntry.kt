/*
 * Describes one published item as the server sends it: Chinese and English names and intros,
 * category data, cover and screenshot links, a download total, per-service download links and a
 * string-keyed map of download tracking URLs. The aliased Gson SerializedName annotation maps each
 * snake_case JSON key to a camelCase property.
 */
package com.fenronia.app.model

import com.google.gson.annotations.SerializedName as JsonField

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor and Gson can leave
 * keys absent from the JSON at these values; categorySortOrder falls back to 999999.
 */
data class PublishedEntry(
    @JsonField("id") val id: Int = 0,
    @JsonField("name_zh") val nameZh: String = "",
    @JsonField("name_en") val nameEn: String = "",
    @JsonField("category_id") val categoryId: Int = 0,
    @JsonField("display_name") val displayName: String = "",
    @JsonField("display_subname") val displaySubName: String = "",
    @JsonField("category_name") val categoryName: String = "",
    @JsonField("category_sort_order") val categorySortOrder: Int = 999999,
    @JsonField("cover_url") val coverUrl: String = "",
    @JsonField("screenshot_urls") val screenshotUrls: List<String> = emptyList(),
    @JsonField("intro") val intro: String = "",
    @JsonField("intro_zh") val introZh: String = "",
    @JsonField("intro_en") val introEn: String = "",
    @JsonField("download_total") val downloadTotal: Int = 0,
    @JsonField("quark_download_url") val quarkDownloadUrl: String = "",
    @JsonField("xunlei_download_url") val xunleiDownloadUrl: String = "",
    @JsonField("other_download_url") val otherDownloadUrl: String = "",
    @JsonField("download_track_urls") val downloadTrackUrls: Map<String, String> = emptyMap(),
    @JsonField("detail_url") val detailUrl: String = "",
    @JsonField("created_at") val createdAt: String = "",
    @JsonField("updated_at") val updatedAt: String = ""
)
