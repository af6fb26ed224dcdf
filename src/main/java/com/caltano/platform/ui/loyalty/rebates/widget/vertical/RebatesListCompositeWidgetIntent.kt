/*
 * Defines the serializable intents that the rebates list widget accepts as EventMarker values; the
 * only one is selecting redeemed coupons, encoded under its SerialName.
 */
package com.caltano.platform.ui.loyalty.rebates.widget.vertical

import app.events.EventMarker
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class RebatesListCompositeWidgetIntent : EventMarker {
    @Serializable
    @SerialName("OnRedeemedCouponsSelected")
    data object OnRedeemedCouponsSelected : RebatesListCompositeWidgetIntent()
}
