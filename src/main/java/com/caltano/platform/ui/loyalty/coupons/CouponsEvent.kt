/*
 * Defines the closed set of events the coupons screen reacts to. Argument-free taps are data
 * objects, and events carrying coupon, category or ordering ids are data classes, so a `when` over
 * CouponsEvent can be exhaustive.
 */
package com.caltano.platform.ui.loyalty.coupons

import com.caltano.platform.objects.KmpList
import app.events.EventMarker

sealed class CouponsEvent : EventMarker {
    class DefaultEvent protected constructor() : CouponsEvent()

    data class OnDataFetchModeCouponIdsChanged(
        val couponsIds: KmpList<String>,
    ) : CouponsEvent()

    /**
     * A null categoryId is an allowed value of this event.
     */
    data class OnSelectedCategoryChanged(
        val categoryId: String?,
    ) : CouponsEvent()

    data object OnViewAllClicked : CouponsEvent()

    data object OnLogInDialogDismissed : CouponsEvent()

    data object OnSignInDialogActionClicked : CouponsEvent()

    data object OnSignUpDialogActionClicked : CouponsEvent()

    data object OnEmptyStateButtonClicked : CouponsEvent()

    data class OnCouponClicked(val couponId: String) : CouponsEvent()

    data class OnClipCouponClicked(val couponId: String) : CouponsEvent()

    data object OnRefineSheetDismissed : CouponsEvent()

    data object OnOrderingClicked : CouponsEvent()

    /**
     * id names the ordering option picked in the refine sheet; applying it arrives later as
     * OnRefineSheetApplyClicked.
     */
    data class OnRefineSheetOrderingClicked(val id: String) : CouponsEvent()

    data object OnRefineSheetApplyClicked : CouponsEvent()
}
