/*
 * Serializable record of one served ad, tied to a placement and an auction; the last four fields
 * may be left out when decoding and then default to null.
 */
package com.caltano.platform.swiftlyservice.ads.model

import kotlinx.serialization.Serializable

@Serializable
public data class AdServerAd(
  public val placementId: String,
  public val ad: AdServerAdAd,
  public val auctionId: String,
  public val lineItemId: String? = null,
  public val billable: Boolean? = null,
  public val adSource: AdSource? = null,
  public val position: String? = null,
)
