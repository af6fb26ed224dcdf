/*
 * Models an image carousel ad for kotlinx.serialization, mapping each property to the same-named
 * JSON key.
 */
package com.caltano.platform.swiftlyservice.brandlandingpage.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The first seven properties lack defaults, so decoding fails when their keys are absent; the last
 * four default to null when missing.
 */
@Serializable
data class ImageCarouselAdDTO(
    @SerialName("carousel")
    val carousel: List<ImageAsset>,
    @SerialName("version")
    val version: String,
    @SerialName("aid")
    val aid: String,
    @SerialName("aiid")
    val aiid: String,
    @SerialName("pid")
    val pid: String,
    @SerialName("adTelemetry")
    val adTelemetry: AdTelemetry,
    @SerialName("type")
    val type: String,
    @SerialName("displayDurationMs")
    val displayDurationMs: Int? = null,
    @SerialName("carouselPages")
    val carouselPages: List<CarouselPage>? = null,
    @SerialName("width")
    val width: Int? = null,
    @SerialName("height")
    val height: Int? = null
)
