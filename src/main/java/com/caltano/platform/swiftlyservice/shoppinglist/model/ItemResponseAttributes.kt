/*
 * Serializable optional product and flyer ids; omitted fields decode as null.
 */
package com.caltano.platform.swiftlyservice.shoppinglist.model

import kotlinx.serialization.Serializable

@Serializable
data class ItemResponseAttributes(
    val productId: String? = null,
    val flyerId: String? = null,
)
