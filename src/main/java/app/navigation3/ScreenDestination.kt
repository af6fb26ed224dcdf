/*
 * Models each navigation target as a destination carrying its own arguments, and reports the
 * ScreenName given to the base constructor through ScreenProvider.
 */
package app.navigation3

import app.nav.context.ScreenProvider
import com.caltano.platform.framework.log.ScreenName

internal sealed class ScreenDestination(private val screenName: ScreenName) : ScreenProvider {
    override fun getScreenName(): ScreenName = screenName
    data object ProductCategoryMenu : ScreenDestination(ScreenName.ProductCategoryMenu)
    /**
     * The query defaults to an empty string, so ProductSearch() equals ProductSearch("").
     */
    data class ProductSearch(val query: String = "") : ScreenDestination(ScreenName.SearchResults)
    data class ProductDetails(
        val productId: String,
        val storeLocatorEnabled: Boolean,
        val screenAttributes: Map<String, String> = emptyMap()
    ) : ScreenDestination(ScreenName.ProductDetail)

    data class MerchandisedCategory(val categoryId: String, val categoryName: String) : ScreenDestination(ScreenName.ProductCategory)
    /**
     * Reports the same ScreenName as ProductCategoryMenu, so the name alone cannot tell these two
     * destinations apart.
     */
    data class CategoryItemList(val categoryId: String, val categoryName: String) : ScreenDestination(ScreenName.ProductCategoryMenu)
}
