/*
 * Holds one offer record as an immutable value that kotlinx.serialization can encode and decode,
 * with nested UpcInfo and OfferV2Category values for UPCs and category.
 */
package com.caltano.platform.swiftlyservice.search.model

import kotlinx.serialization.Serializable

/**
 * The twelve properties without defaults must appear in decoded input or decoding throws; every
 * later property defaults to null, so input may omit it.
 */
@Serializable
public data class OfferV2(
    val id: String,
    val banner: String,
    val title: String,
    val type: String,
    val createdAt: Long,
    val updatedAt: Long,
    val beginAt: Long,
    val endAt: Long,
    val source: String,
    val sourceId: String,
    val sameTransactionRedeem: Boolean,
    val activated: Boolean,
    val categoryDisplayNames: List<String>? = null,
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
    val saveValue: String? = null,
    val expireDateString: String? = null,
    val forceFeatured: Boolean? = null,
    val category: OfferV2Category? = null
)
