/*
 * Pairs a cashback amount, kept as text, with its expiration date for serialization.
 */
package com.caltano.platform.swiftlyservice.loyalty.model

import kotlinx.datetime.LocalDate
import kotlinx.serialization.Serializable

@Serializable
data class ExpiringSoonRebateDisplay(
    val cashbackAmount: String,
    val expirationDate: LocalDate,
)
