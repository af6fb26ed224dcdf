/*
 * The contract the first-time presenter uses: an analytics source, fuel-type rows to add, and
 * moving to the list, restarting or going back.
 */
package com.solbetor.mobile.station.ui.list.firsttimemodal

import unnamed.AnalyticsSource

/** What StationListFirstTimePresenter asks of its screen. */
interface StationListFirstTimeView {
    val analyticsSource: AnalyticsSource

    fun addFuelTypeRow(fuelName: String, fuelTypeId: Int)

    fun openStationList()

    fun restartApp()

    fun onBackPressed()
}
