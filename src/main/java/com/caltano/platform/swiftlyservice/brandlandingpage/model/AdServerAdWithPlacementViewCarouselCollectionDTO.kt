/*
 * Holds a serializable carousel collection of ad placements, with its identifiers, title,
 * subtitle, randomization style and telemetry.
 */
package com.caltano.platform.swiftlyservice.brandlandingpage.model

import kotlinx.serialization.Serializable

/**
 * Width and height default to null, so decoding accepts input that leaves them out.
 */
@Serializable
data class AdServerAdWithPlacementViewCarouselCollectionDTO(
    val placements: List<CarouselPlacementDTO>,
    val version: String,
    val aid: String,
    val aiid: String,
    val pid: String,
    val title: String,
    val subtitle: String,
    val randomizationStyle: CarouselRandomizationStyle,
    val adTelemetry: AdTelemetry,
    val type: String,
    val width: Int? = null,
    val height: Int? = null
)
