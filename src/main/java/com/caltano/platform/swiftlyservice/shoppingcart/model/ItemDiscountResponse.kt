/*
 * Holds one discount title; kotlinx.serialization requires it when decoding.
 */
package com.caltano.platform.swiftlyservice.shoppingcart.model

import kotlinx.serialization.Serializable

@Serializable
data class ItemDiscountResponse(
    val title: String,
)
