/*
 * Carries one clipped rebate's display data, with required text and date fields and optional
 * image, featured, redemption-count and status fields.
 */
package com.caltano.platform.swiftlyservice.loyalty.model

import kotlinx.datetime.LocalDate
import kotlinx.serialization.Serializable

/**
 * The generated serializer accepts input lacking the five nullable fields, filling in their null
 * defaults; the three LocalDate fields use the serializers kotlinx-datetime supplies.
 */
@Serializable
public data class RebateClippedDisplay(
    val rebateClippedId: String,
    val rebateId: String,
    val brand: String,
    val title: String,
    val shortDescription: String,
    val longDescription: String,
    val value: String,
    val startDate: LocalDate,
    val endDate: LocalDate,
    val expirationDate: LocalDate,
    val imageThumbnailUrl: String? = null,
    val imageDetailsUrl: String? = null,
    val featured: Boolean? = null,
    val redemptionsRemaining: Int? = null,
    val status: RebateClippedStatus? = null
)
