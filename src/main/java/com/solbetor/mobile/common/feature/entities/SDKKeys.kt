/*
 * Maps the JSON key Android to nullable EnvironmentKeys, so a missing key leaves null.
 */
package com.solbetor.mobile.common.feature.entities

import com.google.gson.annotations.SerializedName

data class SDKKeys(
    @SerializedName("Android")
    val android: EnvironmentKeys?
)
