/*
 * Holds two optional keys read from the JSON fields Test and Live; either may be null.
 */
package com.solbetor.mobile.common.feature.entities

import com.google.gson.annotations.SerializedName

data class EnvironmentKeys(
    @SerializedName("Test") val testApiKey: String?,
    @SerializedName("Live") val liveApiKey: String?
)
