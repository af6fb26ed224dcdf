/*
 * Gson model of a brand suggestion: brand type is parsed through StationBrandTypeAdapter, while id
 * and name may be null.
 */
package com.solbetor.mobile.common.entities

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class BrandSuggestion(
    @SerializedName("BrandType")
    @JsonAdapter(StationBrandTypeAdapter::class)
    val brandType: StationBrandType,
    @SerializedName("BrandId")
    val brandId: Int?,
    @SerializedName("BrandName")
    val brandDisplayName: String?
)
