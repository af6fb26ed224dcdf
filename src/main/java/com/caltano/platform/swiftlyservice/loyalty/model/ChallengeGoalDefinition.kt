package com.caltano.platform.swiftlyservice.loyalty.model

import kotlinx.serialization.Serializable

/**
 * The challenge's goal definition.
 *
 * @param value The amount of the metric to reach.
 * @param metric The metric the goal is measured in.
 */
@Serializable
data class ChallengeGoalDefinition(

    val value: Int? = null,

    val metric: String? = null
)
