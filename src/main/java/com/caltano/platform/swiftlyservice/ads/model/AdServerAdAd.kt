/*
 * Holds one ad record decoded with kotlinx.serialization: six fields are required, so input
 * missing any of them fails to decode, and the rest are optional.
 */
package com.caltano.platform.swiftlyservice.ads.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import com.caltano.platform.swiftlyservice.brandlandingpage.model.CarouselRandomizationStyle

/**
 * Optional fields left out of the input become null, except randomizationStyle, which falls back
 * to FIXED; an explicit JSON null there still gives null. propertyKeys is read from and written to
 * the JSON key "keys".
 */
@Serializable
data class AdServerAdAd(
    val version: String,
    val aid:String,
    val aiid: String,
    val pid: String,
    val adTelemetry: AdTelemetry,
    val type: String,
    val placements: List<PlacementDTO>? = null,
    val width: Int? = null,
    val height: Int? = null,
    val title: String? = null,
    val subtitle: String? = null,
    val randomizationStyle: CarouselRandomizationStyle? = CarouselRandomizationStyle.FIXED,
    @SerialName("keys") val propertyKeys: List<String>? = null,
    val image: ImageAsset? = null,
    val sponsoredId: String? = null,
    val pixelUrls: List<String>? = null,
    val aspectRatio: String? = null
)
