/*
 * Reducer that hides the refine sheet by setting showRefineSheet to false.
 */
package app.productlist

internal object ClearErrorUpdate : (ProductListModelState) -> ProductListModelState {
    override fun invoke(it: ProductListModelState): ProductListModelState {
        return it.copy(showRefineSheet = false)
    }
}
