/*
 * Carries a tenant's activated rebates; tenant and activatedRebates are required when decoding,
 * and an absent usState defaults to null.
 */
package com.caltano.platform.swiftlyservice.loyalty.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RebatesResponse (

    @SerialName(value = "tenant") val tenant: kotlin.String,

    @SerialName(value = "activatedRebates") val activatedRebates : kotlin.collections.List<RebateActiveDisplay>,

    @SerialName(value = "usState") val usState : UsStates? = null
)
