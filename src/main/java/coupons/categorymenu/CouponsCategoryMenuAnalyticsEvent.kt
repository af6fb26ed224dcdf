/*
 * Analytics events the coupon category menu can emit as external events: search clicks, store
 * locator navigation, a category click with its id, and an ad selection with the ad action's name,
 * target and type.
 */
package coupons.categorymenu

import app.events.ExternalEvent
import com.caltano.platform.feature.ads.ui.navigation.AdActionType

sealed class CouponsCategoryMenuAnalyticsEvent : ExternalEvent {
    class Default protected constructor() : CouponsCategoryMenuAnalyticsEvent()
    data object DidClickSearch : CouponsCategoryMenuAnalyticsEvent()
    data object DidGoToStoreLocator : CouponsCategoryMenuAnalyticsEvent()
    data class DidClickCouponCategory(val categoryId: String) : CouponsCategoryMenuAnalyticsEvent()
    data class DidSelectAd(
        val adActionName: String,
        val adActionTarget: String,
        val adActionType: AdActionType,
    ) : CouponsCategoryMenuAnalyticsEvent()
}
