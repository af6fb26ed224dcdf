/*
 * Serializable graph node that lists its child and parent links as strings.
 */
package com.caltano.platform.swiftlyservice.taxonomy.model

import kotlinx.serialization.Serializable

@Serializable
public data class TaxonomyGraphNodeDto(
    public val children: kotlin.collections.List<String>,
    public val parents: kotlin.collections.List<String>,
)
