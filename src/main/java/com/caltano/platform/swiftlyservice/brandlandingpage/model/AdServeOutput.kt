/*
 * Serializable response that pairs a list of placed ads with one adRef string for the whole
 * result.
 */
package com.caltano.platform.swiftlyservice.brandlandingpage.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AdServeOutput(
  @SerialName(value = "ads")
  val ads: List<AdServerAdWithPlacement>,
  @SerialName(value = "adRef")
  val adRef: String,
)
