/*
 * One value a facet can filter on, paired with its count.
 */
package promotions

data class ProductSearchResultFacetItem(
    val name: String,
    val count: Int
)
