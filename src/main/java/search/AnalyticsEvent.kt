/*
 * Defines the closed set of events sent out as ExternalEvent values. Each subtype carries only the
 * data for one action, mostly a product, coupon, rebate or category id. Because the class is
 * sealed, an exhaustive when over it must handle every subtype, so adding one changes each such
 * when.
 */
package search

import app.cart2.ShoppingCartItem
import app.events.ExternalEvent
import app.product.ProductAttributes
import com.caltano.platform.domain.cart.model.QuantityAction
import com.caltano.platform.feature.ads.ui.navigation.AdActionType

sealed class AnalyticsEvent : ExternalEvent {
    data class DidAddToList(val productAttributes: ProductAttributes) : AnalyticsEvent()

    data class DidAddToCart(val productId: String) : AnalyticsEvent()

    /**
     * productTitle is private, so callers cannot read it, but it still takes part in equals,
     * hashCode and toString.
     */
    data class DidRemoveFromList(val productId: String, private val productTitle: String) :
        AnalyticsEvent()

    data class DidPressProduct(val productId: String) : AnalyticsEvent()

    data object DidGoToStoreLocator : AnalyticsEvent()

    data object DidClickSignUp : AnalyticsEvent()

    /**
     * Carries the whole cart item rather than an id, together with the QuantityAction applied to
     * it.
     */
    data class DidChangeCartQuantity(
        val cartItem: ShoppingCartItem,
        val action: QuantityAction
    ) : AnalyticsEvent()

    data class DidClickAd(
        val adActionName: String,
        val adActionTarget: String,
        val adActionType: AdActionType
    ) : AnalyticsEvent()

    data class DidClickCoupon(val couponId: String) : AnalyticsEvent()

    data class DidClickRebate(val rebateId: String) : AnalyticsEvent()

    data class DidClickViewAllCoupons(val categoryId: String?) : AnalyticsEvent()

    data class DidClickViewAllRebates(val categoryId: String?) : AnalyticsEvent()
}
