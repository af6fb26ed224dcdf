/*
 * Reducer that replaces the state's shopping list ids with the product ids found in a shopping
 * list.
 */
package app.productlist

import kmp.toKmpList
import app.product.ListItem
import app.product.ShoppingList

internal class SelectedItemsUpdate(
    private val shoppingList: ShoppingList,
) : (ProductListModelState) -> ProductListModelState {
    /**
     * Non-product entries are dropped, so an empty or product-free list yields an empty id list.
     */
    override fun invoke(modelState: ProductListModelState): ProductListModelState {
        // Only product entries of the shopping list carry a product id
        return modelState.copy(
            shoppingListIds = shoppingList.items
                .filterIsInstance<ListItem.Product2>()
                .map { item -> item.productId }
                .toKmpList()
        )
    }
}
