/*
 * Defines the external events that coupon details can emit as one sealed ExternalEvent hierarchy,
 * so a when over it can be exhaustive. Most cases carry no data, and two carry an id.
 */
package com.caltano.platform.ui.loyalty.coupons.details

import app.events.ExternalEvent
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

public sealed class CouponDetailsExternalEvent : ExternalEvent {
    public data object DidClickSignIn : CouponDetailsExternalEvent()
    public data object DidClickSignUp : CouponDetailsExternalEvent()
    public data object DidPressScanButton : CouponDetailsExternalEvent()
    public data object DidPressStoreSelector : CouponDetailsExternalEvent()
    /**
     * categoryId is nullable, so handlers must accept a null id.
     */
    public data class DidPressCategoryButton(val categoryId: String?) : CouponDetailsExternalEvent()
    public data class DidClickProduct(val productId: String) : CouponDetailsExternalEvent()
    public data object DidPressCashBackButton : CouponDetailsExternalEvent()
    @Serializable @SerialName("RebateDetailsAuthorizationRequired") public data object RebateDetailsAuthorizationRequired : CouponDetailsExternalEvent()
    @Serializable @SerialName("RebateDetailsDidPressBraleVo") public data object RebateDetailsDidPressBraleVo : CouponDetailsExternalEvent()
}
