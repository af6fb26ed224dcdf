package com.solbetor.mobile.parking.components.directions

import unnamed.AnalyticsSource

/** A pass's directions button as its presenter sees it. */
interface DirectionsContract {
    fun showError()
    fun getAnalyticsSource(): AnalyticsSource
}
