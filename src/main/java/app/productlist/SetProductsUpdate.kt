/*
 * Reducer that replaces the state's toggle flags with the given list; products and value filters
 * are left unchanged.
 */
package app.productlist

import search.Flag

internal class SetProductsUpdate(
    private val flags: List<Flag>,
) : (ProductListModelState) -> ProductListModelState {
    override fun invoke(currentState: ProductListModelState): ProductListModelState {
        return currentState.copy(flags = flags)
    }
}
