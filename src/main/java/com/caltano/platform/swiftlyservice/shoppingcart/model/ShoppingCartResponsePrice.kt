/*
 * Holds a cart's total list price text, with optional discount and savings texts that default to
 * null.
 */
package com.caltano.platform.swiftlyservice.shoppingcart.model

import kotlinx.serialization.Serializable

@Serializable
data class ShoppingCartResponsePrice(
    val totalListPriceText: String,
    val totalDiscountPriceText: String? = null,
    val totalSavingsText: String? = null
)
