package com.caltano.platform.swiftlyservice.loyalty.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Rewards points.
 *
 * @param accountId Loyalty account identifier.
 * @param points Number of points.
 * @param email Email address.
 * @param firstName First name.
 * @param lastName Last name.
 * @param phone Phone number.
 */
@Serializable
public data class RewardsPointsResponse(
    @SerialName(value = "accountId")
    val accountId: String,
    @SerialName(value = "points")
    val points: Int? = null,
    @SerialName(value = "email")
    val email: String? = null,
    @SerialName(value = "firstName")
    val firstName: String? = null,
    @SerialName(value = "lastName")
    val lastName: String? = null,
    @SerialName(value = "phone")
    val phone: String? = null
)
