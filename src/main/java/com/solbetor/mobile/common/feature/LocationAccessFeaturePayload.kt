package com.solbetor.mobile.common.feature

import com.google.gson.annotations.SerializedName

/** The location-access primer's pages (USA and elsewhere) and its button text. */
data class LocationAccessFeaturePayload(
    @SerializedName("usa_html") val usaHtml: String,
    @SerializedName("location_html") val locationHtml: String,
    @SerializedName("button_text") val buttonText: String,
)
