package com.caltano.platform.swiftlyservice.loyalty.model

import kotlinx.serialization.Serializable

/**
 * The goal of a challenge.
 *
 * @param value The amount of the metric to reach.
 * @param metric The metric the goal is measured in.
 */
@Serializable
data class ChallengeGoal(

    val value: Int? = null,

    val metric: String? = null
)
