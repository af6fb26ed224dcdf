/*
 * Carries one carousel collection as a serializable value: its placements, titles, randomization
 * style, ad telemetry and optional width and height.
 */
package com.caltano.platform.swiftlyservice.brandlandingpage.model

import kotlinx.serialization.Serializable

/**
 * Only width and height have defaults, so decoding fills them with null when absent but fails if
 * any other property is missing.
 */
@Serializable
data class CarouselCollectionDTO(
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
    val height: Int? = null,
)
