package com.caltano.platform.swiftlyservice.search.model

import kotlinx.serialization.Serializable

/**
 * A missing template becomes Unavailable, but an explicit null is still kept as null.
 */
@Serializable
data class PriceText(
    /**
     * featured text
     */
    val regPriceText: String,
    /**
     * The type of area where the text will be displayed
     */
    val promoArea: PromoArea? = null,
    /**
     * The template to be used for presenting the main product price in given context
     */
    val template: PriceTemplate? = PriceTemplate.Unavailable,
)
