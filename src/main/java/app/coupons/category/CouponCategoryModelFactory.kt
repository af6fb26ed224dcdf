/*
 * Builds the initial CouponCategoryModelState from the injected loyalty configuration, with
 * arguments marked uninitialised, the store locator loading and no category, category list or
 * toast.
 */
package app.coupons.category

import app.config.LoyaltyConfiguration
import app.events.ModelStateFactory
import com.caltano.platform.framework.mvi.CommonState
import com.caltano.platform.ui.componentCore.SwiftlyStoreViewState

class CouponCategoryModelFactory(
    private val loyaltyConfig: LoyaltyConfiguration,
) : ModelStateFactory<CouponCategoryModelState> {
    override fun create(): CouponCategoryModelState {
        // Each call returns a new state; loyaltyConfig is the only value taken from outside.
        return CouponCategoryModelState(
            wereArgsInitialised = false,
            loyaltyConfig = loyaltyConfig,
            storeLocatorViewState = SwiftlyStoreViewState.Loading(),

            selectedCategoryId = null,
            availableCategories = null,
            toastAlertViewState = null,
            commonState = CommonState(),
        )
    }
}
