/*
 * Serializable cash-out request whose only field is a required email string.
 */
package com.caltano.platform.swiftlyservice.loyalty.model

import kotlinx.serialization.Serializable

@Serializable
data class CashOutRequest(
    val email: String,
)
