/*
 * Holds one rebate offer as an immutable record that kotlinx.serialization can encode and decode,
 * with its state, eligibility, dates, limits and counters. Monetary amounts are whole cents in Int
 * fields, and the Instant fields use the serializer that kotlinx-datetime provides.
 */
package com.caltano.platform.swiftlyservice.loyalty.model

import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable

/**
 * The eleven parameters without defaults must be present when decoding, or decoding fails. The
 * nullable fields default to null, so they may be absent. The class enforces no checks, such as
 * date order or non-negative cents, and copy() is the way to change a value.
 */
@Serializable
public data class Rebate(
    public val state: RebateState,
    public val tenant: String,
    public val title: String,
    public val category: String,
    public val shortDescription: String,
    public val eligibleStates: List<UsStates>,
    public val qualifyingUpcs: List<String>,
    public val displayStartDate: Instant,
    public val displayEndDate: Instant,
    public val expirationDate: Instant,
    public val updatedBy: String,
    public val id: String? = null,
    public val brand: String? = null,
    public val storeId: String? = null,
    public val advertiser: String? = null,
    public val campaignName: String? = null,
    public val salesforceBillingId: String? = null,
    public val longDescription: String? = null,
    public val termsAndConditions: String? = null,
    public val requirementQuantity: Int? = null,
    public val requirementSpendInCents: Int? = null,
    public val requirementsBasket: RebateRequirementsBasket? = null,
    public val valueInCents: Int? = null,
    public val featured: Boolean? = null,
    public val budgetInCents: Int? = null,
    public val maximumClips: Int? = null,
    public val maximumRedemptions: Int? = null,
    public val maximumRedemptionsPerClip: Int? = null,
    public val imageThumbnailUrl: String? = null,
    public val imageDetailsUrl: String? = null,
    public val currentClips: Int? = null,
    public val currentRedemptions: Int? = null,
    public val createdAt: Instant? = null,
    public val updatedAt: Instant? = null,
)
