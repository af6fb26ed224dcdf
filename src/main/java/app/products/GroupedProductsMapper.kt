/*
 * Turns each keyed card into its search results, keeping the keys.
 */
package app.products

import cards.Card
import promotions.ProductSearchResults

object GroupedProductsMapper : (Map<String, Card>) -> Map<String, ProductSearchResults> {
    override fun invoke(map: Map<String, Card>): Map<String, ProductSearchResults> {
        // Null results map to an empty result, so no key is dropped.
        return map.mapValues { (_, card) -> card.searchResults ?: ProductSearchResults(emptyList(), null, null, null) }
    }
}
