package com.solbetor.mobile.parking.components.cancelparking

import unnamed.AnalyticsSource

/** The cancel-pass button as its presenter sees it. */
interface ParkingButtonDelegate {
    fun hide()
    fun getAnalyticsSource(): AnalyticsSource
}
