/*
 * Holds a skin author's identity and display mode, all of them nullable.
 */
package com.fenronia.app.model

import com.google.gson.annotations.SerializedName

data class SkinAuthor(
    val id: Int? = null,
    val username: String? = null,
    val nickname: String? = null,
    @SerializedName("display_mode") val displayMode: String? = null
)
