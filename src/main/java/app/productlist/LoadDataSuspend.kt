/*
 * Applies each loaded search result to the view model's state through ApplyLoadedDataUpdate, which
 * also needs the view model for facet mapping.
 */
package app.productlist

import promotions.ProductSearchResults

internal class LoadDataSuspend(
    private val viewModel: DefaultProductListViewModel,
) {
    public suspend operator fun invoke(item: ProductSearchResults) {
        viewModel.updateState(ApplyLoadedDataUpdate(results = item, viewModel = viewModel))
    }
}
