package com.caltano.platform.swiftlyservice.loyalty.model

import kotlinx.datetime.LocalDate
import kotlinx.serialization.Serializable

/**
 * The first seven fields have no default, so decoding fails when any of them is absent. The rest
 * default to null and decode as null when missing. The dates use the kotlinx LocalDate serializer,
 * an ISO-8601 date string. A valueInCents of 150 displays as 1.50.
 */
@Serializable
public data class RebateActiveDisplay(
    /* The ID of the rebate */
    val rebateId: String,
    /* The category of the rebate */
    val category: String,
    /* The title of the rebate */
    val title: String,
    /* The shortDescription of the rebate */
    val shortDescription: String,
    /* The valueDisplay of the rebate */
    val valueDisplay: String,
    /* The rebate clipped status */
    val status: RebateClippedStatus,
    /* The decorator of the rebate */
    val decorator: RebateDecorator,
    /* The brand associated with the rebate */
    val brand: String? = null,
    /* The longDescription of the rebate */
    val longDescription: String? = null,
    /* The termsAndConditions of the rebate */
    val termsAndConditions: String? = null,
    /* The URL of the thumbnail image */
    val imageThumbnailUrl: String? = null,
    /* The URL of the detail image */
    val imageDetailsUrl: String? = null,
    /* The valueInCents of the rebate */
    val valueInCents: Int? = null,
    /* The start date of the rebate */
    val startDate: LocalDate? = null,
    /* The end date of the rebate */
    val endDate: LocalDate? = null,
    /* The expiration date of the rebate */
    val expirationDate: LocalDate? = null,
    /* Flag indicating whether the rebate is featured */
    val featured: Boolean? = null,
    /* The maximum number of redemptions allowed for the rebate */
    val maximumRedemptions: Int? = null,
)
