/*
 * Serializable layout ad made of rows, identifiers, telemetry and a type; decoding requires every
 * field except width and height, which default to null.
 */
package com.caltano.platform.swiftlyservice.brandlandingpage.model

import kotlinx.serialization.Serializable

@Serializable
data class LayoutAdDTO(
    val rows: List<LayoutAdRow>,
    val version: String,
    val aid: String,
    val aiid: String,
    val pid: String,
    val adTelemetry: AdTelemetry,
    val type: String,
    val width: Int? = null,
    val height: Int? = null
)
