/*
 * Serializable taxonomy description holding a display name, the permitted node types, and a graph
 * of nodes keyed by string.
 */
package com.caltano.platform.swiftlyservice.taxonomy.model

import kotlinx.serialization.Serializable

@Serializable
public data class TaxonomyDto(
    public val displayName: String,
    public val allowedTypes: kotlin.collections.List<TaxonomyNodeTypeDto>,
    public val graph: kotlin.collections.Map<String, TaxonomyGraphNodeDto>,
)
