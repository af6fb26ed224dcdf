/*
 * Implements ItemRepository by passing each call straight to the product search source with
 * arguments and Outcome results unchanged: fetchItems goes to searchProducts, searchItems to
 * searchAll and fetchItemsByKeys to fetchProductsByIds. No exceptions are caught here, so failures
 * arrive only as that source reports them.
 */
package app.search.history

import app.feature.search.ProductSearchRepository
import app.items.ItemRepository
import cards.Card
import errors.Failure
import outcome.Outcome

class SearchRepositoryImpl(
    private val searchDataSource: ProductSearchRepository,
) : ItemRepository {

    override suspend fun fetchItems(
        query: String,
        limit: Int?,
        filters: List<String>?,
        sort: String?
    ): Outcome<Card, Failure> = searchDataSource.searchProducts(query, limit, filters, sort)

    override suspend fun searchItems(query: String, filters: List<String>?, storeId: String?): Outcome<Card, Failure> =
        searchDataSource.searchAll(query, filters, storeId)

    override suspend fun fetchItemsByKeys(
        ids: List<String>,
        limit: Int?,
        fields: List<String>?,
        cursor: String?
    ): Outcome<Map<String, Card>, Failure> =
        searchDataSource.fetchProductsByIds(ids, limit, fields, cursor)

}
