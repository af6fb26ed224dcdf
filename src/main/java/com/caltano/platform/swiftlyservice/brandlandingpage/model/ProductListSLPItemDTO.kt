/*
 * Holds a serializable product list item; an omitted title decodes as null by default.
 */
package com.caltano.platform.swiftlyservice.brandlandingpage.model

import kotlinx.serialization.Serializable

@Serializable
data class ProductListSLPItemDTO(
    val products: List<String>,
    val upcs: List<String>,
    val type: String,
    val title: String? = null
)
