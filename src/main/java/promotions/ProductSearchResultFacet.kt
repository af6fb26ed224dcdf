/*
 * Groups the counted values of one search filter under a title, a FacetType and the filter name
 * they apply to.
 */
package promotions

import com.caltano.platform.feature.core.products.model.FacetType
import com.caltano.platform.objects.KmpList

data class ProductSearchResultFacet(
    val title: String,
    val type: FacetType,
    val filterName: String,
    val items: KmpList<ProductSearchResultFacetItem>
)
