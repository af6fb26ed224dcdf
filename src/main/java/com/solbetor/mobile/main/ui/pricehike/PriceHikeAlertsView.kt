package com.solbetor.mobile.main.ui.pricehike

/** The price-hike alerts screen as its presenter drives it. */
interface PriceHikeAlertsView {
    fun areNotificationsEnabled(): Boolean

    fun isChannelEnabled(): Boolean

    fun showEnabledState()

    fun showDisabledState()

    fun openNotificationSettings()
}
