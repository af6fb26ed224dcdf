/*
 * Holds one loyalty offer as a serializable data record, with identity and display fields required
 * and all timing, location, product and activation details optional.
 */
package com.caltano.platform.swiftlyservice.loyalty.model

import com.caltano.platform.swiftlyservice.search.model.UpcInfo
import kotlinx.serialization.Serializable

/**
 * The seven fields without defaults must appear in decoded input or kotlinx.serialization decoding
 * fails; every other field falls back to null when absent, so readers must handle missing dates,
 * UPC lists and category.
 */
@Serializable
data class OfferV2(
    val id: String,
    val banner: String,
    val title: String,
    val type: String,
    val categoryDisplayNames: List<String>,
    val source: String,
    val sourceId: String,
    val createdAt: Long? = null,
    val updatedAt: Long? = null,
    val beginAt: Long? = null,
    val endAt: Long? = null,
    val ageRestricted: Boolean? = null,
    val storeId: String? = null,
    val zipcode: String? = null,
    val brandName: String? = null,
    val warningTitle: String? = null,
    val warningDescription: String? = null,
    val summary: String? = null,
    val description: String? = null,
    val termsAndConditions: String? = null,
    val imageUrls: List<String>? = null,
    val upcs: List<UpcInfo>? = null,
    val sameTransactionRedeem: Boolean? = null,
    val activated: Boolean? = null,
    val saveValue: String? = null,
    val expireDateString: String? = null,
    val forceFeatured: Boolean? = null,
    val category: OfferV2Category? = null
)
