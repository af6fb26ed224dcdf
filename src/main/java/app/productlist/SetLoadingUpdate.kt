/*
 * Reducer that sets showRefineSheet to true, leaving all other state fields unchanged.
 */
package app.productlist

internal object SetLoadingUpdate : (ProductListModelState) -> ProductListModelState {
    override fun invoke(it: ProductListModelState): ProductListModelState {
        return it.copy(showRefineSheet = true)
    }
}
