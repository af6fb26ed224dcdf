/*
 * Serializable coupon record in which only the offer and id are required; the image URLs, state,
 * tag, expiration, value, display value and clipping id default to null when omitted.
 */
package com.caltano.platform.swiftlyservice.loyalty.model

import kotlinx.serialization.Serializable

@Serializable
public data class Coupon(
  public val offer: OfferV2,
  public val id: String,
  public val imageThumbnailUrl: String? = null,
  public val imageDetailsUrl: String? = null,
  public val state: CouponState? = null,
  public val tag: CouponTags? = null,
  public val expirationDate: String? = null,
  public val value: String? = null,
  public val displayValue: String? = null,
  public val clippingId: String? = null,
)
