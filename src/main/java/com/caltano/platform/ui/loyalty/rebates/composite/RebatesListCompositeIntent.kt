/*
 * Serializable singleton intents for selecting the clipped or redeemed coupon list.
 */
package com.caltano.platform.ui.loyalty.rebates.composite

import app.events.EventMarker
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class RebatesListCompositeIntent : EventMarker {
    /**
     * Explicit serial names fix each encoded type tag independently of the Kotlin object name.
     */
    @Serializable
    @SerialName("OnClippedCouponsSelected")
    data object OnClippedCouponsSelected: RebatesListCompositeIntent()

    @Serializable
    @SerialName("OnRedeemedCouponsSelected")
    data object OnRedeemedCouponsSelected: RebatesListCompositeIntent()
}
