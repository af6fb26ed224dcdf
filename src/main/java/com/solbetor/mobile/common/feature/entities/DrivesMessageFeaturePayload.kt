/*
 * Holds an optional message string read from the JSON key "message".
 */
package com.solbetor.mobile.common.feature.entities

import com.google.gson.annotations.SerializedName

data class DrivesMessageFeaturePayload(
    @SerializedName("message") var message: String?
)
