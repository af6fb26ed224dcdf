/*
 * Turns one card into its search results, or an empty result when the card has none.
 */
package app.products

import cards.Card
import promotions.ProductSearchResults

object ProductGroupMapper : (Card) -> ProductSearchResults {
    override fun invoke(card: Card): ProductSearchResults {
        return card.searchResults ?: ProductSearchResults(emptyList(), null, null, null)
    }
}
