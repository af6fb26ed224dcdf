/*
 * Holds an optional product image URL, absent by default.
 */
package com.caltano.platform.swiftlyservice.search.model

import kotlinx.serialization.Serializable

@Serializable
data class ProductImage(
    val url: String? = null,
)
