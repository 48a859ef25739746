/*
 * Groups a page of skin items, the hot items and nullable pagination.
 */
package com.fenronia.app.model

import com.google.gson.annotations.SerializedName

data class SkinListData(
    val items: List<SkinItem> = emptyList(),
    @SerializedName("hot_items") val hotItems: List<SkinItem> = emptyList(),
    val pagination: SkinPagination?
)
