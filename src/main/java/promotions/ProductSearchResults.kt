/*
 * Bundles the products returned by a search with optional paging info, facets and spelling
 * correction; only the product list is always present.
 */
package promotions

import com.caltano.platform.objects.KmpList

data class ProductSearchResults(
    val products: List<Product>,
    val info: ProductSearchResultInfo?,
    val facets: KmpList<ProductSearchResultFacet>?,
    val spelling: ProductSearchResultSpellingInfo?
)
