/*
 * Serializable cart item prices as text; both list prices are required, and the discount and
 * savings fields default to null when missing.
 */
package com.caltano.platform.swiftlyservice.shoppingcart.model

import kotlinx.serialization.Serializable

@Serializable
data class ShoppingCartItemResponsePrice(
    val listPriceText: String,
    val totalListPriceText: String,
    val discountPriceText: String? = null,
    val savingsText: String? = null,
    val totalDiscountPriceText: String? = null,
    val totalSavingsText: String? = null,
)
