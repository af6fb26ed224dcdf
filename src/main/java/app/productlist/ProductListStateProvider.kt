/*
 * Builds the starting ProductListModelState from configuration, filling the two required flags and
 * leaving every other field at its default.
 */
package app.productlist

import app.config.SearchConfiguration
import app.config.ShoppingListConfiguration
import app.events.ModelStateFactory

class ProductListStateProvider(
    private val shoppingListConfiguration: ShoppingListConfiguration,
    private val searchConfiguration: SearchConfiguration,
) : ModelStateFactory<ProductListModelState> {
    /**
     * Reads both configuration values on each call, so each new state reflects the configuration
     * at that moment.
     */
    override fun create() = ProductListModelState(
        addToListEnabled = shoppingListConfiguration.isShoppingListEnabled,
        availableAtYourStoreFilterIsEnabled = searchConfiguration.availableAtYourStoreFilterIsEnabled
    )
}
