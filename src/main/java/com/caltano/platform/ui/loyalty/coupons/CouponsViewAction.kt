/*
 * Lists the actions the coupons screen emits as external events for another handler to act on.
 * They cover opening coupon or rebate details and full lists, sign-in and sign-up, ad selection,
 * empty-state taps and a demand for authorization.
 */
package com.caltano.platform.ui.loyalty.coupons

import kmp.ScreenAttributes
import com.caltano.platform.feature.ads.ui.navigation.AdActionType
import app.events.ExternalEvent

sealed class CouponsViewAction : ExternalEvent {
    data object DidClickEmptyStateButton : CouponsViewAction()

    /**
     * Passes the ad's action name, target and type through unchanged for the receiver to act on.
     */
    data class DidSelectAd(
        val adActionName: String,
        val adActionTarget: String,
        val adActionType: AdActionType,
    ) : CouponsViewAction()

    data object DidClickSignIn : CouponsViewAction()

    data object DidClickSignUp : CouponsViewAction()

    data class DidClickCoupon(
        val couponId: String,
        val screenAttributes: ScreenAttributes<String, String>,
    ) : CouponsViewAction()

    /**
     * Both fields may be null, so the receiver must cope with no fetch mode or headline.
     */
    data class DidClickViewAllCoupons(
        val dataFetchParam: CouponsAndRebatesListDataFetchMode?,
        val headlineTitle: String?,
    ) : CouponsViewAction()

    data class DidClickViewAllRebates(
        val dataFetchParam: CouponsAndRebatesListDataFetchMode?,
        val headlineTitle: String?,
    ) : CouponsViewAction()

    /**
     * Unlike DidClickCoupon, screenAttributes may be null here.
     */
    data class DidClickRebate(
        val rebateId: String,
        val screenAttributes: ScreenAttributes<String, String>?,
    ) : CouponsViewAction()

    data object AuthorizationRequired : CouponsViewAction()
}
