/*
 * Serializable holder for optional product and flyer ids; omitted fields decode as null.
 */
package com.caltano.platform.swiftlyservice.shoppinglist.model

import kotlinx.serialization.Serializable

@Serializable
data class ItemRequestAttributes(
    val productId: String? = null,
    val flyerId: String? = null,
)
