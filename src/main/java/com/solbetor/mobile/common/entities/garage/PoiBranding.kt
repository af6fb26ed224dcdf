/*
 * Gson-mapped branding link between a point of interest and a brand; brandId is required, while
 * poiId and brandingType may be null.
 */
package com.solbetor.mobile.common.entities.garage

import com.google.gson.annotations.SerializedName

data class PoiBranding(
    @SerializedName("poi_id")
    val poiId: Int? = null,
    @SerializedName("brand_id")
    val brandId: Int,
    @SerializedName("branding_type")
    val brandingType: BrandingTypeEnum? = null
)
