/*
 * Holds one product entry from search results as an immutable serializable value, with each
 * property read from and written to the JSON key of the same spelling.
 */
package com.caltano.platform.swiftlyservice.search.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * With default Json settings, id, categories and price must be present when decoding because they
 * have no defaults; categories may still be null there, while every other key may be absent and
 * then decodes to null.
 */
@Serializable
public data class ProductItem(
    @SerialName(value = "id")
    val id: String,
    @SerialName(value = "categories")
    val categories: List<String>?,
    @SerialName(value = "price")
    val price: PriceResult,
    @SerialName(value = "name")
    val name: String? = null,
    @SerialName(value = "description")
    val description: String? = null,
    @SerialName(value = "brand")
    val brand: String? = null,
    @SerialName(value = "primaryImage")
    val primaryImage: ProductImage? = null,
    @SerialName(value = "flag")
    val flag: SwiftlyProductFlag? = null,
    @SerialName(value = "eligibleFor")
    val eligibleFor: List<String>? = null,
    @SerialName(value = "aisleText")
    val aisleText: AisleInfo? = null,
    @SerialName(value = "hasCoupon")
    val hasCoupon: Boolean? = null,
    @SerialName(value = "explain")
    val explain: SearchExplanation? = null
)
