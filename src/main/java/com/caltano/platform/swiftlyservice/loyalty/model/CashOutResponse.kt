/*
 * Serializable cash-out result holding a payout batch id and its batch status, both required
 * strings.
 */
package com.caltano.platform.swiftlyservice.loyalty.model

import kotlinx.serialization.Serializable

@Serializable
data class CashOutResponse(
    val payoutBatchId: String,
    val batchStatus: String,
)
