/*
 * Supplies the factory the coupons list model starts from. Every optional field is null, every set
 * and map is empty, and every dialog flag is false.
 */
package couponslist

import app.events.ModelStateFactory
import app.rennorix.CouponsListModelState

/** The coupons list before its arguments: nothing fetched, selected, clipping or shown. */
val CouponsListInitialState = ModelStateFactory {
    // Any field of CouponsListModelState that has no default value must be given here, or this
    // factory no longer compiles.
    CouponsListModelState(
        wereArgsInitialised = false,
        dataFetchMode = null,
        dataDisplayMode = null,
        emptyStateConfig = null,
        adPlacementViewState = null,
        customHeadlineTitle = null,
        categoryId = null,
        refineSheetCurrentlySelectedOrderingId = null,
        selectedOrderingId = null,
        availableOrderings = null,
        claimingErrorCouponIds = emptySet(),
        claimingLoadingCouponIds = emptySet(),
        coupons = null,
        couponsStateById = emptyMap(),
        showRefineSheet = false,
        showLogInDialog = false,
        showAppRatingDialog = false,
    )
}
