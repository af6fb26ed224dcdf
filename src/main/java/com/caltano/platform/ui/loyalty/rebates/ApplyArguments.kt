/*
 * Builds a reducer that copies the screen's RebatesListArguments and the current phone number into
 * RebatesListModelState, and sets wereArgsInitialised to true.
 */
package com.caltano.platform.ui.loyalty.rebates

import loyalty.progress.RebatesListModelState

private class ApplyArguments(
    private val arguments: RebatesListArguments,
    private val viewModel: DefaultRebatesListViewModel,
    private val currentPhoneNumber: String?,
) : (RebatesListModelState) -> RebatesListModelState {
    /**
     * The grid empty state goes through the view model's emptyStateBridge together with the fetch
     * mode. categoryId is set only when the fetch mode is ByState and is null otherwise.
     * screenAttributes becomes an empty map when the attributes or their list are null, and for
     * duplicate keys toMap keeps the last pair.
     */
    override fun invoke(state: RebatesListModelState) = state.copy(
        wereArgsInitialised = true,
        dataFetchMode = arguments.dataFetchMode,
        dataDisplayMode = arguments.dataDisplayMode,
        emptyStateConfig = RebatesListEmptyStateConfig(
            showEmptyCarouselBrowseCategoryButton = arguments.emptyStateConfig.showEmptyCarouselBrowseCategoryButton,
            gridEmptyStateViewState = viewModel.emptyStateBridge(
                localizedEmptyState = arguments.emptyStateConfig.gridEmptyStateViewState,
                dataFetchMode = arguments.dataFetchMode,
            ),
        ),
        customHeadlineTitle = arguments.headlineTitle,
        categoryId = (arguments.dataFetchMode as? RebatesListDataFetchMode.ByState)?.categoryId,
        screenAttributes = arguments.screenAttributes?.list?.toMap() ?: emptyMap(),
        currentPhoneNumber = currentPhoneNumber,
    )
}
