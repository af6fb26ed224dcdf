/*
 * Collects shopping lists from a flow and hands each one to the view model as a
 * SelectedItemsUpdate.
 */
package app.productlist

import kotlinx.coroutines.flow.FlowCollector
import app.product.ShoppingList

internal class CartSelectionCollector(
    private val viewModel: DefaultProductListViewModel,
) : FlowCollector<ShoppingList> {
    public suspend fun collectCartState(shoppingList: ShoppingList) {
        viewModel.updateState(SelectedItemsUpdate(shoppingList))
    }

    /**
     * Flow collection enters here and just delegates to collectCartState.
     */
    override suspend fun emit(value: ShoppingList) {
        collectCartState(value)
    }
}
