/*
 * Reducer that only sets showLogInDialog to false on a copy of the state.
 */
package app.productlist

internal object ResetPageUpdate : (ProductListModelState) -> ProductListModelState {
    override fun invoke(modelState: ProductListModelState): ProductListModelState {
        return modelState.copy(showLogInDialog = false)
    }
}
