/*
 * Defines the fixed set of serializable events that the rebates list widget sends out as
 * ExternalEvent values. kotlinx.serialization encodes each sealed subtype under its SerialName as
 * the type discriminator, so renaming one changes the encoded form.
 */
package com.caltano.platform.ui.loyalty.rebates.widget.vertical

import app.events.ExternalEvent
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class RebatesListCompositeWidgetExternalEvent : ExternalEvent {
    @Serializable
    @SerialName("RebateListCompositeWidgetDidClickRebate")
    data class DidClickRebate(val rebateId: String) : RebatesListCompositeWidgetExternalEvent()

    @Serializable
    @SerialName("DidSelectWidgetRedeemedCoupons")
    data object DidSelectRedeemedCoupons : RebatesListCompositeWidgetExternalEvent()

    @Serializable
    @SerialName("RebateListCompositeWidgetDidClickCashbackBalanceStatus")
    data object DidClickCashbackBalanceStatus : RebatesListCompositeWidgetExternalEvent()

    @Serializable
    @SerialName("RebateListCompositeWidgetAuthorizationRequired")
    data object RebateListCompositeWidgetAuthorizationRequired : RebatesListCompositeWidgetExternalEvent()
}
