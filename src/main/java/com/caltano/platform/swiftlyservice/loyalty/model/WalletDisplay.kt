/*
 * Holds wallet display text and expiring-soon rebates, plus optional cent amounts and a clipped
 * rebate count.
 */
package com.caltano.platform.swiftlyservice.loyalty.model

import kotlinx.serialization.Serializable

/**
 * The three nullable fields default to null, so decoded input may omit them.
 */
@Serializable
public data class WalletDisplay(
    val cashbackDisplay: String,
    val expiringSoonDisplay: String,
    val expiringSoon: List<ExpiringSoonRebateDisplay>,
    val cashbackInCents: Int? = null,
    val expiringSoonInCents: Int? = null,
    val clippedRebatesCount: Int? = null,
)
