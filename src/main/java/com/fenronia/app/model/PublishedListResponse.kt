package com.fenronia.app.model

import com.google.gson.annotations.SerializedName

/**
 * 已发布列表响应
 */
data class PublishedListResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("sort") val sort: String? = null,
    @SerializedName("lang") val lang: String? = null,
    @SerializedName("list") val list: List<PublishedEntry> = emptyList(),
    @SerializedName("message") val message: String? = null
)
