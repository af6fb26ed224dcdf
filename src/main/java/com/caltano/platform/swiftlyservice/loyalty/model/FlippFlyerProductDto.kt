/*
 * Holds one flyer product, read from or written to JSON with kotlinx.serialization, with its
 * validity dates, price texts, image sizes and attached loyalty coupons.
 */
package com.caltano.platform.swiftlyservice.loyalty.model

import kotlinx.datetime.LocalDate
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FlippFlyerProductDto(
  val id: String? = null,
  val flyerId: String? = null,
  val validFrom: LocalDate? = null,
  val validTo: LocalDate? = null,
  val imageUrl: String? = null,
  val coupons: List<FlippFlyerLoyaltyProgramCouponDto>? = null,
  val name: String? = null,
  val currentPrice: String? = null,
  val prePriceText: String? = null,
  val postPriceText: String? = null,
  val description: String? = null,
  val brand: String? = null,
  val smallImageUrl: String? = null,
  val mediumImageUrl: String? = null,
  val largeImageUrl: String? = null,
  val xLargeImageUrl: String? = null,
  @SerialName("item_type") val itemType: Int? = null,
  @SerialName("video_url") val videoUrl: String? = null,
  @SerialName("video_type") val videoType: Int? = null,
  @SerialName("web_url") val webUrl: String? = null,
  @SerialName("sale_story") val saleStory: String? = null
)
