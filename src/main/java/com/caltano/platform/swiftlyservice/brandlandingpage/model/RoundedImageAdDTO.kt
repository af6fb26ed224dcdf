package com.caltano.platform.swiftlyservice.brandlandingpage.model

import kotlinx.serialization.Serializable

/**
 * Rounded Image Ad with some additional metadata
 */
@Serializable
data class RoundedImageAdDTO(
    /** Content for ad */
    val image: ImageAsset,
    /** Schema version */
    val version: String,
    /** Global ad identifier */
    val aid: String,
    /** Ad instance identifier */
    val aiid: String,
    /** Placement identifier */
    val pid: String,
    /** Ad telemetry parameters */
    val adTelemetry: AdTelemetry,
    /** Name of the specific type of ad */
    val type: String,
    /** Width in pixels of the provided image(s) */
    val width: Int? = null,
    /** Height in pixels of the provided image(s) */
    val height: Int? = null,
    /** Sponsored id */
    val sponsoredId: String? = null,
    /** a list of sponsored pixel URLs */
    val pixelUrls: List<String>? = null,
    /** Aspect ratio for the provided image(s). */
    val aspectRatio: String? = null,
)
