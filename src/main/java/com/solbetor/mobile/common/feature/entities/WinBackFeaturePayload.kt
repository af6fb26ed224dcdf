/*
 * Gson payload pairing the title and info text read from JSON.
 */
package com.solbetor.mobile.common.feature.entities

import com.google.gson.annotations.SerializedName

data class WinBackFeaturePayload(
    @SerializedName("title")
    val title: String,

    @SerializedName("info")
    val info: String
)
