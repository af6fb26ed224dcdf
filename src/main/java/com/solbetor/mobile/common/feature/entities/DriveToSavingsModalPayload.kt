/*
 * Modal copy: title, body, cta and image strings, each read from the JSON key of the same name.
 */
package com.solbetor.mobile.common.feature.entities

import com.google.gson.annotations.SerializedName

data class DriveToSavingsModalPayload(
    @SerializedName("title") val title: String,
    @SerializedName("body") val body: String,
    @SerializedName("cta") val cta: String,
    @SerializedName("image") val image: String
)
