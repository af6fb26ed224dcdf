/*
 * Describes, for kotlinx.serialization, an ad-server ad laid out as a list of rows, with each
 * property mapped to the JSON key in its @SerialName.
 */
package com.caltano.platform.swiftlyservice.brandlandingpage.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property except width and height lacks a default, so decoding fails when any of them is
 * missing; absent width or height decode to null.
 */
@Serializable
data class AdServerAdWithPlacementViewLayoutAdDTO(
    @SerialName("rows")
    val rows: List<LayoutAdRow>,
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
    @SerialName("width")
    val width: Int? = null,
    @SerialName("height")
    val height: Int? = null
)
