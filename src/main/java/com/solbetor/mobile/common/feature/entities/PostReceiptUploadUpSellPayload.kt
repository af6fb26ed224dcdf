/*
 * Holds title, body, primaryCTA, secondaryCTA, primaryUrl and minMonths, each a non-null String
 * under the same JSON key name; minMonths stays a String here, unlike the Int minWeeks in
 * PremiumUpSellModalPayload.
 */
package com.solbetor.mobile.common.feature.entities

import com.google.gson.annotations.SerializedName

data class PostReceiptUploadUpSellPayload(
    @SerializedName("title")
    val title: String,
    @SerializedName("body")
    val body: String,
    @SerializedName("primaryCTA")
    val primaryCTA: String,
    @SerializedName("secondaryCTA")
    val secondaryCTA: String,
    @SerializedName("primaryUrl")
    val primaryUrl: String,
    @SerializedName("minMonths")
    val minMonths: String
)
