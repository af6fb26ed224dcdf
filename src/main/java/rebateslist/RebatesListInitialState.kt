/*
 * Supplies the rebates list's starting model state through a factory lambda, so each invocation
 * builds a new state object.
 */
package rebateslist

import app.events.ModelStateFactory
import loyalty.progress.RebatesListModelState

/** The rebates list before its arguments: nothing fetched, clipping, failed or shown. */
val RebatesListInitialState = ModelStateFactory {
    // wereArgsInitialised stays false until arguments are applied; every id set and map is empty
    // and every optional field null, so no rebate is loading or failed and every dialog flag is
    // off.
    RebatesListModelState(
        wereArgsInitialised = false,
        dataFetchMode = null,
        dataDisplayMode = null,
        emptyStateConfig = null,
        adPlacementViewState = null,
        customHeadlineTitle = null,
        categoryId = null,
        claimingErrorRebateIds = emptySet(),
        claimingErrorsDueToAuth = emptySet(),
        claimingLoadingRebateIds = emptySet(),
        rebates = null,
        rebatesStateById = emptyMap(),
        showLogInDialog = false,
        showAppRatingDialog = false,
        showPhoneRequiredDialog = false,
        showPhoneUpdateSuccess = false,
        currentPhoneNumber = null,
        invalidPhoneNumber = false,
        storeId = null,
    )
}
