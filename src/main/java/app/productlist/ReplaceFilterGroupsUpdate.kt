/*
 * Reducer that swaps the state's whole value filter list for the given one; nothing is merged with
 * the previous filters.
 */
package app.productlist

import search.ValueFilter

internal class ReplaceFilterGroupsUpdate(
    private val filters: List<ValueFilter>,
) : (ProductListModelState) -> ProductListModelState {
    override fun invoke(currentState: ProductListModelState): ProductListModelState {
        return currentState.copy(valueFilters = filters)
    }
}
