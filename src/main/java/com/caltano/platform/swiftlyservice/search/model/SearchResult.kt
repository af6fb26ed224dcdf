package com.caltano.platform.swiftlyservice.search.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SearchResult
 *
 * Combined result container for product and coupon searches.
 */
@Serializable
public data class SearchResult(
    @SerialName("coupons") val coupons: CouponSearchResult? = null,
    @SerialName("products") val products: ProductSearchResult? = null,
)
