/*
 * Serializable model of one shopping cart item that nests quantity, price and an optional discount
 * response.
 */
package com.caltano.platform.swiftlyservice.shoppingcart.model

import kotlinx.serialization.Serializable

/**
 * Because note and discount default to null, decoding still succeeds when the input omits either
 * field.
 */
@Serializable
data class ShoppingCartItemResponse(
    val id: String,
    val productId: String,
    val title: String,
    val imageUrl: String,
    val quantity: ItemQuantityResponse,
    val price: ItemPriceResponse,
    val note: String? = null,
    val discount: ShoppingCartItemResponseDiscount? = null
)
