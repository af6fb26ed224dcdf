package cards

import coupons.Coupon
import promotions.ProductSearchResults

/**
 * One answer of the search service as the search chain hands it on (written from its callers: the search data source
 * fills it, the catalogue repository's mappers read it): the products found and the coupons found, either absent.
 */
data class Card(
    val searchResults: ProductSearchResults?,
    val coupons: List<Coupon>?,
)
