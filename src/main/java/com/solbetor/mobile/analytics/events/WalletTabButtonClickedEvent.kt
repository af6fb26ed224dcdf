/*
 * Defines the Wallet_Tab_Button_Clicked analytics event, which holds only its name, source and UI
 * source and defines no detail map.
 */
package com.solbetor.mobile.analytics.events

import unnamed.AnalyticsSource
import unnamed.BaseAnalyticsEvent

class WalletTabButtonClickedEvent(analyticsSource: AnalyticsSource, uiSource: String?) :
    BaseAnalyticsEvent(EVENT_NAME, analyticsSource, uiSource) {
    companion object {

        const val EVENT_NAME = "Wallet_Tab_Button_Clicked"
    }
}
