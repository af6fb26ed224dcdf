/*
 * Reducer that sets valueFilters to the list given at construction, discarding whatever filters
 * the state held before.
 */
package app.productlist

import search.ValueFilter

internal class SetFilterGroupsUpdate(
    private val filters: List<ValueFilter>,
) : (ProductListModelState) -> ProductListModelState {
    override fun invoke(currentState: ProductListModelState): ProductListModelState {
        return currentState.copy(valueFilters = filters)
    }
}
