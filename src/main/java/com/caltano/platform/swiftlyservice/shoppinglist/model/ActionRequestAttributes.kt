/*
 * Serializable holder of optional product and flyer identifiers, each null when absent.
 */
package com.caltano.platform.swiftlyservice.shoppinglist.model

import kotlinx.serialization.Serializable

@Serializable
data class ActionRequestAttributes(
    val productId: String? = null,
    val flyerId: String? = null
)
