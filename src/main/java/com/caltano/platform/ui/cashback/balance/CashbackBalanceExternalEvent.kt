/*
 * Defines the serializable events the cashback balance screen reports outward: a click to add a
 * PayPal email and a click to find more deals.
 */
package com.caltano.platform.ui.cashback.balance

import app.events.ExternalEvent
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class CashbackBalanceExternalEvent : ExternalEvent {
    /**
     * SerialName fixes each event's encoded type tag, so renaming an object does not change its
     * serialized form.
     */
    @Serializable
    @SerialName("DidClickAddPaypalEmail")
    data object DidClickAddPaypalEmail : CashbackBalanceExternalEvent()

    @Serializable
    @SerialName("DidClickFindMoreDeals")
    data object DidClickFindMoreDeals : CashbackBalanceExternalEvent()
}
