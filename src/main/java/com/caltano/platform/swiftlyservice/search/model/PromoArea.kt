package com.caltano.platform.swiftlyservice.search.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Promotion area information.
 *
 * @property promoText Main promotion text
 * @property stackedPromoText Text of stacked promotions
 * @property qualificationText Qualification text
 * @property validityText Validity text
 */
@Serializable
data class PromoArea(
    @SerialName("promoText")
    val promoText: String,
    @SerialName("stackedPromoText")
    val stackedPromoText: String? = null,
    @SerialName("qualificationText")
    val qualificationText: String? = null,
    @SerialName("validityText")
    val validityText: String? = null,
)
