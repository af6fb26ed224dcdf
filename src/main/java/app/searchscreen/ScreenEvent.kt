/*
 * Declares the sealed set of search-screen outcomes that are passed outward as ExternalEvent: taps
 * on sign-in or sign-up, coupon, rebate and product entries, the store locator, and ad selections,
 * each carrying the identifiers its receiver needs.
 */
package app.searchscreen

import app.events.ExternalEvent
import com.caltano.platform.feature.ads.ui.navigation.AdActionType

/**
 * @suppress
 */
public sealed class ScreenEvent : ExternalEvent {
    public data object DidClickSignIn : ScreenEvent()
    public data object DidClickSignUp : ScreenEvent()
    public data object DidClickBrowseCoupons : ScreenEvent()
    /**
     * categoryId is nullable, so this event can be sent without any category.
     */
    public data class DidClickViewAllCoupons(val categoryId: String?) : ScreenEvent()
    public data object DidGoToStoreLocator : ScreenEvent()
    public data class DidClickViewAllRebates(val categoryId: String?) : ScreenEvent()
    public data class DidClickProduct(val productId: String) : ScreenEvent()
    public data class DidClickCoupon(val couponId: String) : ScreenEvent()
    public data class DidClickRebate(val rebateId: String) : ScreenEvent()
    /**
     * Passes the ad action's name, target and type through as they are, leaving the receiver to
     * decide how to act on them.
     */
    public data class DidSelectAd(val adActionName: String, val adActionTarget: String, val adActionType: AdActionType): ScreenEvent()
}
