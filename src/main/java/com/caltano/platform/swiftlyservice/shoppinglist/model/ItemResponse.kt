/*
 * Serializable item in which key, title and status are required, while attributes and
 * customAttributes may be omitted and then decode as null.
 */
package com.caltano.platform.swiftlyservice.shoppinglist.model

import kotlinx.serialization.Serializable

@Serializable
data class ItemResponse(
    val key: String,
    val title: String,
    val status: ItemStatus,
    val attributes: ItemResponseAttributes? = null,
    val customAttributes: Map<String, String>? = null,
)
