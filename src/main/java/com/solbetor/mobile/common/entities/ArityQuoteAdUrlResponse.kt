/*
 * Gson model of an ad URL response; all five fields, including width and height, are nullable
 * strings defaulting to null.
 */
package com.solbetor.mobile.common.entities

import com.google.gson.annotations.SerializedName

data class ArityQuoteAdUrlResponse(
    @SerializedName("height") val height: String? = null,
    @SerializedName("image") val image: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("action") val action: String? = null,
    @SerializedName("width") val width: String? = null
)
