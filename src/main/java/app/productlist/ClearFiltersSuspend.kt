/*
 * Clearing filters here only asks the view model to reload its data.
 */
package app.productlist

internal class ClearFiltersSuspend(
    private val viewModel: DefaultProductListViewModel,
) {
    public suspend operator fun invoke() {
        viewModel.reloadData()
    }
}
