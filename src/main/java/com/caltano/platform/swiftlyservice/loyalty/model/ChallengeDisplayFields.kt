package com.caltano.platform.swiftlyservice.loyalty.model

import kotlinx.serialization.Serializable

/**
 * Display texts of a challenge.
 *
 * @param name The challenge's name.
 * @param subtitle The challenge's subtitle.
 * @param termsAndConditions The challenge's terms and conditions.
 */
@Serializable
data class ChallengeDisplayFields(

    val name: String? = null,

    val subtitle: String? = null,

    val termsAndConditions: String? = null
)
