/*
 * Holds the single event for a tap on the empty-state button.
 */
package com.caltano.platform.ui.loyalty.coupons

import app.events.EventMarker

sealed class EmptyStateEvent : EventMarker {
    data object OnEmptyStateButtonClicked : EmptyStateEvent()
}
