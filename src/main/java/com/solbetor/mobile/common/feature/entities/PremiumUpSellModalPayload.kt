/*
 * Mixes typed numbers with text: Gson parses min_discount into a Double and min_weeks into an Int,
 * while title, body, primaryCTA and secondaryCTA stay Strings under their own key names.
 */
package com.solbetor.mobile.common.feature.entities

import com.google.gson.annotations.SerializedName

data class PremiumUpSellModalPayload(
    @SerializedName("min_discount")
    val minDiscount: Double,
    @SerializedName("min_weeks")
    val minWeeks: Int,
    @SerializedName("title")
    val title: String,
    @SerializedName("body")
    val body: String,
    @SerializedName("primaryCTA")
    val primaryCTA: String,
    @SerializedName("secondaryCTA")
    val secondaryCTA: String
)
