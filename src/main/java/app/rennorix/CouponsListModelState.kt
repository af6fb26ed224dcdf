/*
 * Holds the whole screen state for a coupons list as one immutable value, covering orderings,
 * coupons, claim progress and dialog flags. Each change produces a new instance through copy().
 * The two common-state fields come from the ViewStateMapper contract, and the three overrides
 * route updates to them through that interface.
 */
package app.rennorix

import app.events.ViewStateMapper
import com.caltano.platform.domain.loyalty.models.coupons.CouponState
import com.caltano.platform.framework.mvi.CommonState
import com.caltano.platform.framework.mvi.CommonViewState
import com.caltano.platform.ui.componentCore.SwiftlyAdPlacementViewState
import com.caltano.platform.ui.loyalty.coupons.CouponsListDataDisplayMode
import com.caltano.platform.ui.loyalty.coupons.CouponsListDataFetchMode
import com.caltano.platform.ui.loyalty.coupons.CouponsListEmptyStateConfig
import coupons.Coupon as Coupon2
import coupons.CouponOrderDisplay

/**
 * The mode, config and list fields are nullable, with wereArgsInitialised kept beside them. Claim
 * progress is tracked per coupon id in sets, so adding the same id twice leaves one entry.
 */
data class CouponsListModelState(
    val wereArgsInitialised: Boolean,
    val dataFetchMode: CouponsListDataFetchMode?,
    val dataDisplayMode: CouponsListDataDisplayMode?,
    val emptyStateConfig: CouponsListEmptyStateConfig?,
    val adPlacementViewState: SwiftlyAdPlacementViewState?,
    val customHeadlineTitle: String?,
    val categoryId: String?,
    val refineSheetCurrentlySelectedOrderingId: String?,
    val selectedOrderingId: String?,
    val availableOrderings: List<CouponOrderDisplay>?,
    val claimingErrorCouponIds: Set<String>,
    val claimingLoadingCouponIds: Set<String>,
    val coupons: List<Coupon2>?,
    val couponsStateById: Map<String, CouponState>,
    val showRefineSheet: Boolean,
    val showLogInDialog: Boolean,
    val showAppRatingDialog: Boolean,
    val screenAttributes: Map<String, String> = emptyMap(),
    val shouldRefreshOnActive: Boolean = false,
    // written by the view model (the login coupon, the sign-in/up dialogs, the previous selections)
    val selectedLogInCouponId: String? = null,
    val showSignInDialog: Boolean = false,
    val showSignUpDialog: Boolean = false,
    val previousSelectedOrderingId: String? = null,
    val previousSelectedCategoryId: String? = null,
    override val commonState: CommonState = CommonState(),
    override val commonViewState: CommonViewState = CommonViewState()
) : ViewStateMapper<CouponsListModelState> {
    /**
     * Overridden only to call the ViewStateMapper default, so the returned type is narrowed to
     * CouponsListModelState.
     */
    override fun withCommonState(commonState: CommonState): CouponsListModelState = super.withCommonState(commonState)

    /**
     * Replaces both common fields at once and keeps every coupon field as it was. The receiver
     * stays unchanged because copy() returns a new instance.
     */
    override fun mapViewState(common: CommonState, childrenViewState: CommonViewState): CouponsListModelState =
        copy(commonState = common, commonViewState = childrenViewState)

    /**
     * Hands child view state to the inherited mapChildrenState, so this class adds no child
     * handling of its own.
     */
    override fun mapChildViewState(childrenViewState: CommonViewState): CouponsListModelState =
        mapChildrenState(childrenViewState)
}
