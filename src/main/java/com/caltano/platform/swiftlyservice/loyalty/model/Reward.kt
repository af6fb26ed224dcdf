package com.caltano.platform.swiftlyservice.loyalty.model

import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable

/**
 * A reward that a consumer can redeem points for.
 * @param id: The reward's ID
 * @param tenant: The tenant the reward belongs to
 * @param loyaltyProgramId: The loyalty program that this reward is associated with
 * @param brand: The brand associated with the reward
 * @param displayName: The reward's display name
 * @param description: The reward's description
 * @param pointCost: The number of points needed to redeem this reward
 */
@Serializable
data class Reward(
    val tenant: String,
    val loyaltyProgramId: String,
    val brand: String,
    val displayName: String,
    val description: String,
    val termsAndConditions: String,
    val couponOfferId: String,
    val sponsorName: String,
    val issuableStartDate: Instant,
    val issuableEndDate: Instant,
    val primaryImageUri: String,
    val cardImageUri: String,
    val id: String? = null,
    val pointCost: Int? = null,
    val isStoreSponsored: Boolean? = null,
    val createdAt: Instant? = null,
    val updatedAt: Instant? = null,
    val storeSponsored: Boolean? = null
)
