/*
 * Describes one carousel ad: its image list, string identifiers, telemetry and type, plus optional
 * display timing, pages and dimensions.
 */
package com.caltano.platform.swiftlyservice.brandlandingpage.model

import kotlinx.serialization.Serializable

/**
 * The four trailing fields default to null, so input that omits them still decodes.
 */
@Serializable
public data class AdServerAdWithPlacementViewImageCarouselAdDTO(
    val carousel: List<ImageAsset>,
    val version: String,
    val aid: String,
    val aiid: String,
    val pid: String,
    val adTelemetry: AdTelemetry,
    val type: String,
    val displayDurationMs: Int? = null,
    val carouselPages: List<CarouselPage>? = null,
    val width: Int? = null,
    val height: Int? = null,
)
