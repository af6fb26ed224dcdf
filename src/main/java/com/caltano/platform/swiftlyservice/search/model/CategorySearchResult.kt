package com.caltano.platform.swiftlyservice.search.model

import kotlinx.serialization.Serializable

/**
 * Результаты поиска по категориям
 */
@Serializable
data class CategorySearchResult(
    val categories: Map<String, SearchResult>
)
