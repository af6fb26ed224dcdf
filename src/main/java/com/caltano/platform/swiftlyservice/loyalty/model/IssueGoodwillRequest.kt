/*
 * Serializable request naming a user, with an optional cents amount that defaults to null.
 */
package com.caltano.platform.swiftlyservice.loyalty.model

import kotlinx.serialization.Serializable

@Serializable
data class IssueGoodwillRequest(
    val userId: String,
    val valueInCents: Int? = null,
)
