/*
 * Serializable named control ad record; width and height default to null when missing from decoded
 * input.
 */
package com.caltano.platform.swiftlyservice.brandlandingpage.model

import kotlinx.serialization.Serializable

@Serializable
data class NamedControlAdDTO(
    val control: String,
    val version: String,
    val aid: String,
    val aiid: String,
    val pid: String,
    val adTelemetry: AdTelemetry,
    val type: String,
    val width: Int? = null,
    val height: Int? = null,
)
