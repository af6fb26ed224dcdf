/*
 * Builds the initial model state from the shopping-list and e-commerce switches of the two
 * configurations, while all other fields keep their defaults, so no product is set yet.
 */
package product.core

import app.config.EcommConfiguration
import app.config.ShoppingListConfiguration
import app.events.ModelStateFactory

public class IxmeTorStateFactory(
    private val shoppingListConfiguration: ShoppingListConfiguration,
    private val cartConfiguration: EcommConfiguration,
) : ModelStateFactory<IxmeTorModelState> {
    override fun create(): IxmeTorModelState {
        return IxmeTorModelState(
            addToListEnabled = shoppingListConfiguration.isShoppingListEnabled,
            ecomEnabled = cartConfiguration.ecommEnabled,
        )
    }
}
