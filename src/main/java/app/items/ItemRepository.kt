package app.items

import cards.Card
import datasource.ItemSource
import failure.Failure
import outcome.Outcome

/**
 * Kotlin form of `ItemRepository.java` (its decompiled form, out of the build): the catalogue's search answers, one
 * category's or several categories' keyed by category, at a store when one is given; the page size and the facet
 * filters are optional.
 */
interface ItemRepository : ItemSource {
    suspend fun fetchItems(
        requestedProduct: String,
        perPage: Int?,
        withPromotions: List<String>?,
        storeId: String?,
    ): Outcome<Card, Failure>

    /** The search screen's answer to a typed query: the products and coupons found. */
    suspend fun searchItems(query: String, filters: List<String>?, storeId: String?): Outcome<Card, Failure>

    suspend fun fetchItemsByKeys(
        ids: List<String>,
        perPage: Int?,
        withPromotions: List<String>?,
        storeId: String?,
    ): Outcome<Map<String, Card>, Failure>
}
