/*
 * Holds an item's prices as display strings; list and total list prices are required, while
 * discount and savings fields default to null when absent.
 */
package com.caltano.platform.swiftlyservice.shoppingcart.model

import kotlinx.serialization.Serializable

@Serializable
data class ItemPriceResponse(
    val listPriceText: String,
    val totalListPriceText: String,
    val discountPriceText: String? = null,
    val savingsText: String? = null,
    val totalDiscountPriceText: String? = null,
    val totalSavingsText: String? = null,
)
