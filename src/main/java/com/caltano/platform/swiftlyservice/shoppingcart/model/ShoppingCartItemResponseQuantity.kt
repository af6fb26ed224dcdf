/*
 * Serializable cart item quantity, step and limits, each held as a required string rather than a
 * number.
 */
package com.caltano.platform.swiftlyservice.shoppingcart.model

import kotlinx.serialization.Serializable

@Serializable
data class ShoppingCartItemResponseQuantity(
    val selected: String,
    val incrementBy: String,
    val minimumAllowed: String,
    val maximumAllowed: String,
)
