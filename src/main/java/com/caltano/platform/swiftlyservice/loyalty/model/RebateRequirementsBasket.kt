/*
 * Holds optional basket requirements; when requirements is absent from the payload it decodes to
 * null.
 */
package com.caltano.platform.swiftlyservice.loyalty.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RebateRequirementsBasket(

    @SerialName(value = "requirements") val requirements: kotlin.collections.List<BasketRequirement>? = null

)
