/*
 * Holds one facet's display name, filter and counted items, with type defaulting to ValueFilter
 * when absent.
 */
package com.caltano.platform.swiftlyservice.search.model

import kotlinx.serialization.Serializable

@Serializable
data class FacetResult (
  val displayName: String,

  val filter: String? = null,

  val type: FacetType? = FacetType.ValueFilter,

  val items: List<FacetItem>? = null,

  val title: String? = null
)
