/*
 * Builds the starting coupon details state before any coupon is loaded. The loyalty configuration
 * and sign-in flag are fixed when the factory is constructed.
 */
package coupondetails

import app.config.LoyaltyConfiguration
import app.events.ModelStateFactory
import com.caltano.platform.framework.mvi.CommonState
import com.caltano.platform.framework.mvi.CommonViewState

class CouponDetailsModelStateFactory(
    private val loyaltyConfig: LoyaltyConfiguration,
    private val authenticated: Boolean,
) : ModelStateFactory<CouponDetailsModelState> {
    /**
     * Each call makes a fresh CommonState and CommonViewState. couponId starts empty, the coupon
     * and store stay null, and every dialog flag is false. Fields not listed take their defaults,
     * such as empty products and storeLocatorEnabled true.
     */
    override fun create(): CouponDetailsModelState {
        val commonState = CommonState()
        val viewState = CommonViewState()

        // This flag is copied out once at creation. It is kept separate from the loyaltyConfig
        // that is also stored in the state.
        val qualifyingProductsEnabled = loyaltyConfig.couponsConfiguration.qualifyingProductsEnabled

        return CouponDetailsModelState(
            commonState = commonState,
            childrenViewState = viewState,
            loyaltyConfig = loyaltyConfig,
            couponId = "",
            storeDetail = null,
            couponDetails = null,
            showLogInDialog = false,
            showPhoneRequiredDialog = false,
            currentPhoneNumber = null,
            invalidPhoneNumber = false,
            qualifyingProductsEnabled = qualifyingProductsEnabled,
            showAppRatingDialog = false,
            isRebate = false,
            isCashbackEmailSet = null,
            authenticated = authenticated,
        )
    }
}
