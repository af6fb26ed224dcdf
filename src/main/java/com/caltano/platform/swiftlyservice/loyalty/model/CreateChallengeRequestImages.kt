/*
 * Serializable image strings for creating a challenge; any field may be omitted on input and then
 * stays null.
 */
package com.caltano.platform.swiftlyservice.loyalty.model

import kotlinx.serialization.Serializable

@Serializable
data class CreateChallengeRequestImages(
    val primary: String? = null,
    val active: String? = null,
    val detail: String? = null,
)
