/*
 * Deal alert copy: title, body and cta strings, each read from the JSON key of the same name.
 */
package com.solbetor.mobile.common.feature.entities

import com.google.gson.annotations.SerializedName

data class DealAlertPayload(
        @SerializedName("title") val title: String,
        @SerializedName("body") val body: String,
        @SerializedName("cta") val cta: String
)
