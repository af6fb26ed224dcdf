/*
 * Serializable category record: id, displayName, altText and ordinal must be present when
 * decoding, while the other fields default to null if missing, and the dates stay unparsed
 * strings.
 */
package com.caltano.platform.swiftlyservice.taxonomy.model

import kotlinx.serialization.Serializable

@Serializable
data class CouponCategoryDto(
    val id: String,
    val displayName: String,
    val altText: String,
    val ordinal: Int,
    val previewDisplayOrder: Int? = null,
    val liveDate: String? = null,
    val endDate: String? = null,
    val imageUrl: String? = null,
    val displayIntent: RetailerCategoryDisplayIntent? = null,
)
