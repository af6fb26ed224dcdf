/*
 * Describes one product from a flyer. The id, the flyerId and the validFrom to validTo date range
 * are required. Every descriptive, price, media and link field is nullable.
 */
package app.flyer

import kotlinx.datetime.LocalDate

/**
 * Prices are kept as strings, with pre-price and post-price text. Coupons are an untyped list, and
 * itemType and videoType are plain integers.
 */
data class FlippFlyerProduct(
    val id: String,
    val flyerId: String,
    val validFrom: LocalDate,
    val validTo: LocalDate,
    val imageUrl: String?,
    val coupons: List<Any>?,
    val name: String?,
    val saleStory: String?,
    val currentPrice: String?,
    val prePriceText: String?,
    val postPriceText: String?,
    val description: String?,
    val brand: String?,
    val itemType: Int?,
    val videoUrl: String?,
    val videoType: Int?,
    val webUrl: String?,
    val smallImageUrl: String?,
    val mediumImageUrl: String?,
    val largeImageUrl: String?,
    val xLargeImageUrl: String?
)
