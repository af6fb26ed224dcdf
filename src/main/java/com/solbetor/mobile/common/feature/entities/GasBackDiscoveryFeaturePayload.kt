/*
 * Holds an optional title and body that Gson reads from the title and body keys.
 */
package com.solbetor.mobile.common.feature.entities

import com.google.gson.annotations.SerializedName

data class GasBackDiscoveryFeaturePayload(
        @SerializedName("title") val title: String?,
        @SerializedName("body") val body: String?
)
