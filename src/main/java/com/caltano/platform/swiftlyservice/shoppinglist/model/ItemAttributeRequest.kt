/*
 * Serializable item attributes whose product and flyer ids both default to null.
 */
package com.caltano.platform.swiftlyservice.shoppinglist.model

import kotlinx.serialization.Serializable

@Serializable
data class ItemAttributeRequest(

    val productId: kotlin.String? = null,

    val flyerId: kotlin.String? = null

)
