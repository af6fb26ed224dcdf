/*
 * Turns coupon and rebate UI actions into start actions that are pushed onto a navigation router,
 * and registers the coupon start action classes with a router so each one resolves to a navigation
 * node from a provider. A click reaches one of the two route functions, becomes a start action or
 * null, and only a non-null result is passed to addState. The register functions map start action
 * classes to a provider through navigateTo.
 */
package app.deeplink2

import app.nav.context.BaseNavigationRouter
import app.nav.context.NavigationNode
import auth.navigation.AuthNavigationStartEvent
import com.caltano.platform.ui.loyalty.coupons.CouponsAndRebatesListDataFetchMode
import com.caltano.platform.ui.loyalty.coupons.CouponsAndRebatesListState
import com.caltano.platform.ui.loyalty.coupons.CouponsListDataFetchMode
import com.caltano.platform.ui.loyalty.coupons.CouponsListExternalEvent
import com.caltano.platform.ui.loyalty.coupons.CouponsListState
import com.caltano.platform.ui.loyalty.coupons.CouponsViewAction
import app.start.actions.StartAction.StartClippedCoupons
import app.start.actions.StartAction.StartCouponCategory
import app.start.actions.StartAction.StartCouponDetails
import app.start.actions.StartAction.StartRebateDetails
import app.start.actions.StartAction.StartRedeemedCoupons

fun CouponsViewAction.routeCouponsEvent(router: BaseNavigationRouter<*>) {
    // The when is used as a value, so every branch yields a start action or null, and ?.let skips
    // addState for null.
    when (this) {
        is CouponsViewAction.DidClickViewAllCoupons -> {
            // A safe cast: if the fetch mode is not ByState, state is null and the null branch
            // below opens the category screen with no category id.
            val state = dataFetchParam as? CouponsAndRebatesListDataFetchMode.ByState
            when (state?.state) {
                CouponsAndRebatesListState.CLAIMED -> StartClippedCoupons
                CouponsAndRebatesListState.REDEEMED -> StartRedeemedCoupons
                // UNCLAIMED and a failed cast share one branch, so with ByState(UNCLAIMED,
                // categoryId "5") this gives StartCouponCategory("5"), and with any other fetch
                // mode it gives StartCouponCategory(null).
                CouponsAndRebatesListState.UNCLAIMED, null -> StartCouponCategory(state?.categoryId)
            }
        }

        is CouponsViewAction.DidClickViewAllRebates -> {
            // Rebate view-all clicks resolve exactly as coupon view-all clicks, including landing
            // on the coupon screens.
            val state = dataFetchParam as? CouponsAndRebatesListDataFetchMode.ByState
            when (state?.state) {
                CouponsAndRebatesListState.CLAIMED -> StartClippedCoupons
                CouponsAndRebatesListState.REDEEMED -> StartRedeemedCoupons
                CouponsAndRebatesListState.UNCLAIMED, null -> StartCouponCategory(state?.categoryId)
            }
        }

        is CouponsViewAction.DidClickCoupon -> StartCouponDetails(couponId)
        is CouponsViewAction.DidClickRebate -> StartRebateDetails(rebateId)
        CouponsViewAction.DidClickEmptyStateButton -> StartCouponCategory(null)
        // Sign-in and sign-up both start the same argument-free auth event, so the router cannot
        // tell them apart.
        CouponsViewAction.DidClickSignIn -> AuthNavigationStartEvent()
        CouponsViewAction.DidClickSignUp -> AuthNavigationStartEvent()
        // These actions add no navigation state here.
        CouponsViewAction.AuthorizationRequired -> null
        is CouponsViewAction.DidSelectAd -> null
    }?.let { router.addState(it) }
}

fun CouponsListExternalEvent.routeCouponListEvent(router: BaseNavigationRouter<*>) {
    when (this) {
        is CouponsListExternalEvent.DidClickViewAll -> {
            // Same cast-and-fallback rule as above, applied to the coupon list fetch mode and
            // state types.
            val state = dataFetchParam as? CouponsListDataFetchMode.ByState
            when (state?.state) {
                CouponsListState.CLAIMED -> StartClippedCoupons
                CouponsListState.REDEEMED -> StartRedeemedCoupons
                CouponsListState.UNCLAIMED, null -> StartCouponCategory(state?.categoryId)
            }
        }

        CouponsListExternalEvent.DidClickSignUp -> AuthNavigationStartEvent()
        CouponsListExternalEvent.DidClickSignIn -> AuthNavigationStartEvent()
        is CouponsListExternalEvent.DidClickCoupon -> StartCouponDetails(
            couponId,
        )

        CouponsListExternalEvent.DidClickEmptyStateButton -> StartCouponCategory(null)
        is CouponsListExternalEvent.DidSelectAd -> null
    }?.let { router.addState(it) }
}

// Hands each coupon start event over to the given router provider.
fun BaseNavigationRouter<*>.registerCouponRoutes(
    couponsNavigationRouterProvider: () -> NavigationNode,
) {
    navigateTo(StartClippedCoupons::class, couponsNavigationRouterProvider)
    navigateTo(StartRedeemedCoupons::class, couponsNavigationRouterProvider)
    navigateTo(StartCouponCategory::class, couponsNavigationRouterProvider)
    navigateTo(StartCouponDetails::class, couponsNavigationRouterProvider)
    // Only this function registers StartRebateDetails.
    navigateTo(StartRebateDetails::class, couponsNavigationRouterProvider)
}

/**
 * Registers four of the five coupon start action classes and leaves out rebate details, which
 * routeCouponListEvent never produces.
 */
fun BaseNavigationRouter<*>.registerCouponListRoutes(
    navigationRouterProvider: () -> NavigationNode,
) {
    navigateTo(StartClippedCoupons::class, navigationRouterProvider)
    navigateTo(StartRedeemedCoupons::class, navigationRouterProvider)
    navigateTo(StartCouponCategory::class, navigationRouterProvider)
    navigateTo(StartCouponDetails::class, navigationRouterProvider)
}
