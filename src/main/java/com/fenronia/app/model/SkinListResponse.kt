/*
 * Wraps skin list data with a success flag; data may be null.
 */
package com.fenronia.app.model

data class SkinListResponse(
    val success: Boolean,
    val data: SkinListData?
)
