package com.caltano.platform.swiftlyservice.search.model

import kotlinx.serialization.Serializable

/**
 * Facet item with count
 */
@Serializable
data class FacetItem (
  val name: String,

  val count: kotlin.Int
)
