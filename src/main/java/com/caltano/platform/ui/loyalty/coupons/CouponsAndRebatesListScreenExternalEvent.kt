/*
 * Declares an external event for a click on the list screen's empty-state button.
 */
package com.caltano.platform.ui.loyalty.coupons

import app.events.ExternalEvent
import kotlinx.serialization.Serializable

@Serializable
sealed class CouponsAndRebatesListScreenExternalEvent : ExternalEvent {
    data object DidClickEmptyStateButton : CouponsAndRebatesListScreenExternalEvent()
}
