/*
 * Serializable record that ties one AdDTO to the placement and auction it was served for, plus
 * optional delivery details.
 */
package com.caltano.platform.swiftlyservice.brandlandingpage.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AdServerAdWithPlacement(
  @SerialName(value = "placementId")
  val placementId: String,
  @SerialName(value = "ad")
  val ad: AdDTO,
  @SerialName(value = "auctionId")
  val auctionId: String,
  @SerialName(value = "lineItemId")
  val lineItemId: String? = null,
  @SerialName(value = "billable")
  val billable: Boolean? = null,
  @SerialName(value = "adSource")
  val adSource: AdSource? = null,
  @SerialName(value = "position")
  val position: String? = null,
)
