/*
 * Defines the closed set of serializable events that the rebates widget reports outward:
 * authorization required, view-all tapped, a single rebate tapped, and cashback balance tapped.
 * Each SerialName fixes the name written for that subtype.
 */
package com.caltano.platform.ui.loyalty.rebates.widget

import app.events.ExternalEvent
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class RebatesWidgetExternalEvent : ExternalEvent {
    /**
     * This object is serialized under a different name than its Kotlin name.
     */
    @Serializable
    @SerialName(value = "RebateWidgetAuthorizationRequired")
    data object AuthorizationRequired : RebatesWidgetExternalEvent()

    @Serializable
    @SerialName(value = "DidClickViewAllRebates")
    data object DidClickViewAllRebates : RebatesWidgetExternalEvent()

    @Serializable
    @SerialName(value = "DidClickWidgetRebate")
    data class DidClickWidgetRebate(
        val rebateId: String
    ) : RebatesWidgetExternalEvent()

    @Serializable
    @SerialName(value = "DidClickCashbackBalanceStatus")
    data object DidClickCashbackBalanceStatus : RebatesWidgetExternalEvent()
}
