package com.solbetor.mobile.station.ui.filters

import unnamed.AnalyticsSource

/** A chip of the ribbon's selected filters. */
interface FilterButtonView {
    val analyticsSource: AnalyticsSource
    fun hide()
}
