package app.feature.search

import cards.Card
import failure.Failure
import outcome.Outcome

/**
 * Kotlin form of `ProductSearchRepository.java` (its decompiled form, out of the build): the search service's
 * products of a category, or of several categories keyed by category; limit, facet filters and store optional.
 */
interface ProductSearchRepository {
    suspend fun searchProducts(id: String, limit: Int?, tags: List<String>?, storeId: String?): Outcome<Card, Failure>

    /** Products and coupons matching a typed query, at the store when one is given (the search screen's). */
    suspend fun searchAll(query: String, facets: List<String>?, storeId: String?): Outcome<Card, Failure>

    suspend fun fetchProductsByIds(ids: List<String>, limit: Int?, tags: List<String>?, storeId: String?): Outcome<Map<String, Card>, Failure>
}
