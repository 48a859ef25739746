/*
 * Wraps a single-item lookup reply: a success flag, an optional PublishedEntry and an optional
 * message.
 */
package com.fenronia.app.model

import com.google.gson.annotations.SerializedName as JsonField

data class PublishedDetailResponse(
    @JsonField("success") val success: Boolean = false,
    @JsonField("item") val item: PublishedEntry? = null,
    @JsonField("message") val message: String? = null
)
