/*
 * Maps a JSON site offer via Gson, with its duration, optional discounts and optional usage
 * strings.
 */
package com.solbetor.mobile.common.entities.responses.v2

import com.google.gson.annotations.SerializedName

/**
 * Duration arrives as a number of seconds under the key Duration.
 */
data class WsOffer(@SerializedName(value = "OfferId") val offerId: String,
                   @SerializedName(value = "SiteUuid") val siteUUID: String,
                   @SerializedName(value = "Duration") val durationInSeconds: Long,
                   @SerializedName(value = "Discounts") val discountList: List<WsDiscount>?,
                   @SerializedName(value = "Use") val use: List<String>? = null,
                   @SerializedName("Type") val type: String)
