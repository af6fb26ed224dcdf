/*
 * Reducer that dismisses the login dialog, leaving every other state field as it was.
 */
package app.productlist

internal object ResetDefaultsUpdate : (ProductListModelState) -> ProductListModelState {
    override fun invoke(it: ProductListModelState): ProductListModelState {
        return it.copy(showLogInDialog = false)
    }
}
