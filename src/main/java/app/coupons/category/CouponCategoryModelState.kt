/*
 * Immutable coupon category state: an args-initialised flag, the loyalty configuration, the store
 * locator view state, the selected category, an optional category list and toast, plus the common
 * state.
 */
package app.coupons.category

import app.config.LoyaltyConfiguration
import app.events.ModelState
import com.caltano.platform.domain.loyalty.models.coupons.CouponCategory
import com.caltano.platform.framework.mvi.CommonState
import com.caltano.platform.ui.componentCore.SwiftlyStoreViewState
import com.caltano.platform.ui.componentCore.ToastAlertViewState

data class CouponCategoryModelState(
    val wereArgsInitialised: Boolean,
    val loyaltyConfig: LoyaltyConfiguration,
    val storeLocatorViewState: SwiftlyStoreViewState,

    val selectedCategoryId: String?,
    val availableCategories: List<CouponCategory>?,
    val toastAlertViewState: ToastAlertViewState?,
    override val commonState: CommonState,
) : ModelState<CouponCategoryModelState> {
    /**
     * Copies the state with only commonState replaced, leaving every other field as it was.
     */
    override fun withCommonState(commonState: CommonState): CouponCategoryModelState {
        return copy(commonState = commonState)
    }
}
