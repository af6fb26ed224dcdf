/*
 * Holds one rounded-image ad as a kotlinx-serializable record, with the image, identifiers,
 * telemetry and type required.
 */
package com.caltano.platform.swiftlyservice.brandlandingpage.model

import kotlinx.serialization.Serializable

@Serializable
public data class AdServerAdWithPlacementViewRoundedImageAdDTO(
    val image: ImageAsset,
    val version: String,
    val aid: String,
    val aiid: String,
    val pid: String,
    val adTelemetry: AdTelemetry,
    val type: String,
    val width: Int? = null,
    val height: Int? = null,
    val sponsoredId: String? = null,
    val pixelUrls: List<String>? = null,
    val aspectRatio: String? = null,
)
