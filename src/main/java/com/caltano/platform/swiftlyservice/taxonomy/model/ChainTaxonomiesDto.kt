/*
 * Serializable holder of two string-keyed maps, one of taxonomies and one of taxonomy nodes;
 * either map defaults to null when absent.
 */
package com.caltano.platform.swiftlyservice.taxonomy.model

import kotlinx.serialization.Serializable

@Serializable
data class ChainTaxonomiesDto(
    val taxonomies: Map<String, TaxonomyDto>? = null,
    val taxonomyNodes: Map<String, TaxonomyNodeDto>? = null,
)
