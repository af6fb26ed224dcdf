/*
 * Serializable taxonomy node with type, rendering template, display name, image references, and an
 * image URL that defaults to null.
 */
package com.caltano.platform.swiftlyservice.taxonomy.model

import kotlinx.serialization.Serializable

@Serializable
public data class TaxonomyNodeDto(
    val type: TaxonomyNodeTypeDto,
    val renderingTemplate: String,
    val displayName: String,
    val images: List<ImageRefDto>,
    val imageUrl: String? = null,
)
