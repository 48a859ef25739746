/*
 * Holds paging state, mapping per_page and total_pages from snake_case JSON keys.
 */
package com.fenronia.app.model

import com.google.gson.annotations.SerializedName

data class SkinPagination(
    val page: Int = 1,
    @SerializedName("per_page") val perPage: Int = 15,
    val total: Int = 0,
    @SerializedName("total_pages") val totalPages: Int = 1
)
