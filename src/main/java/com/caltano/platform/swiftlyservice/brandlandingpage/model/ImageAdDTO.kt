/*
 * Models one image ad as a serializable value that bundles an ImageAsset, telemetry and several
 * string identifiers.
 */
package com.caltano.platform.swiftlyservice.brandlandingpage.model

import kotlinx.serialization.Serializable

/**
 * Width and height have null defaults, so input that omits them still decodes.
 */
@Serializable
data class ImageAdDTO(
    val image: ImageAsset,
    val version: String,
    val aid: String,
    val aiid: String,
    val pid: String,
    val adTelemetry: AdTelemetry,
    val type: String,
    val width: Int? = null,
    val height: Int? = null,
)
