/*
 * Reducer that empties both the toggle flags and the value filters, while products and all other
 * fields stay untouched.
 */
package app.productlist

internal object ResetStateUpdate : (ProductListModelState) -> ProductListModelState {
    override fun invoke(it: ProductListModelState): ProductListModelState {
        return it.copy(
            flags = emptyList(),
            valueFilters = emptyList(),
        )
    }
}
