package com.caltano.platform.swiftlyservice.search.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Product search result.
 *
 * @property info Search result metadata
 * @property items List of matching products
 * @property facets Facet results
 * @property spelling Optional spelling result
 */
@Serializable
data class ProductSearchResult(
    @SerialName("info")
    val info: SearchResultInfo,
    @SerialName("items")
    val items: List<ProductItem>,
    @SerialName("facets")
    val facets: List<FacetResult>,
    @SerialName("spelling")
    val spelling: SpellingResult? = null,
)
