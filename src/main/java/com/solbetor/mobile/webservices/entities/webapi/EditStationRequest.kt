/*
 * Gson request for editing a station: station info, fuel and feature suggestion lists, and brand
 * suggestions. Every field defaults to null and is private, so it is set only at construction.
 */
package com.solbetor.mobile.webservices.entities.webapi

import com.solbetor.mobile.common.entities.BrandSuggestion
import com.solbetor.mobile.common.entities.responses.v3.WsEditStationInfo
import com.google.gson.annotations.SerializedName

data class EditStationRequest(
    @SerializedName("Station")
    private val station: WsEditStationInfo? = null,
    @SerializedName("FuelList")
    private val fuelList: List<Suggestion>? = null,
    @SerializedName("FeatureList")
    private val featureList: List<Suggestion>? = null,
    @SerializedName("BrandSuggestions")
    private val brandSuggestions: List<BrandSuggestion>? = null
)
