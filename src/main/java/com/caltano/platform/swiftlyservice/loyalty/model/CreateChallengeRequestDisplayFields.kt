/*
 * Serializable display text for creating a challenge; any field may be omitted on input and then
 * stays null.
 */
package com.caltano.platform.swiftlyservice.loyalty.model

import kotlinx.serialization.Serializable

@Serializable
data class CreateChallengeRequestDisplayFields(
    val name: String? = null,
    val subtitle: String? = null,
    val termsAndConditions: String? = null,
)
