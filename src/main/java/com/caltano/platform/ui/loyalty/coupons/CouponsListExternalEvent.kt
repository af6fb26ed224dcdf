/*
 * Defines every event the coupons list screen can send outward as an ExternalEvent: coupon clicks,
 * view-all requests, sign-up and sign-in taps, the empty-state button, and ad selections.
 */
package com.caltano.platform.ui.loyalty.coupons

import kmp.ScreenAttributes
import kmp.ScreenAttributesDefaults
import com.caltano.platform.feature.ads.ui.navigation.AdActionType
import app.events.ExternalEvent
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class CouponsListExternalEvent : ExternalEvent {
    /**
     * Written under the serial name DidClickCouponOrRebate rather than the class name, so renaming
     * the class leaves the encoded form unchanged; omitted screenAttributes fall back to the
     * defaults.
     */
    @Serializable
    @SerialName("DidClickCouponOrRebate")
    data class DidClickCoupon(
        val couponId: String,
        val screenAttributes: ScreenAttributes<String, String> = ScreenAttributesDefaults.defaultAttributes(),
    ) : CouponsListExternalEvent()

    /**
     * Both fields are nullable without defaults, so callers must pass null explicitly.
     */
    @Serializable
    @SerialName("DidClickViewAllCoupons")
    data class DidClickViewAll(
        val dataFetchParam: CouponsListDataFetchMode?,
        val headlineTitle: String?,
    ) : CouponsListExternalEvent()

    data object DidClickSignUp : CouponsListExternalEvent()

    data object DidClickSignIn : CouponsListExternalEvent()

    data object DidClickEmptyStateButton : CouponsListExternalEvent()

    data class DidSelectAd(
        val adActionName: String,
        val adActionTarget: String,
        val adActionType: AdActionType,
    ) : CouponsListExternalEvent()
}
