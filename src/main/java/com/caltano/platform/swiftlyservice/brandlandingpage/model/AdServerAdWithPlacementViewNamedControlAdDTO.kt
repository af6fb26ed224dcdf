/*
 * Serializable record of an ad-server control ad, nesting its telemetry.
 */
package com.caltano.platform.swiftlyservice.brandlandingpage.model

import kotlinx.serialization.Serializable

/**
 * Decoding requires all fields except width and height, which default to null.
 */
@Serializable
data class AdServerAdWithPlacementViewNamedControlAdDTO(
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
