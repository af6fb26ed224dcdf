/*
 * Reducer that stores a search's products in the list state and has the view model derive row
 * toggles and value facets from them.
 */
package app.productlist

import promotions.ProductSearchResults

internal class ApplyLoadedDataUpdate(
    private val results: ProductSearchResults,
    private val viewModel: DefaultProductListViewModel,
) : (ProductListModelState) -> ProductListModelState {
    override fun invoke(state: ProductListModelState): ProductListModelState {
        // When products is null, both mappers receive a null list.
        return state.copy(
            products = results.products,
            flags = viewModel.mapRowToggles(itemsReceived = results.products?.list),
            valueFilters = viewModel.mapValueFacets(itemsReceived = results.products?.list),
        )
    }
}
