/*
 * Declares the calls the emergency-status presenter makes on its screen: which report rows to
 * show, each row's answer, the form, error messages and the two ways of finishing.
 */
package com.solbetor.mobile.station.ui.edit.emergencystatus

import com.solbetor.mobile.common.entities.EmergencyStatusReportType
import com.solbetor.mobile.station.ui.edit.StationEditSelectorValue
import unnamed.AnalyticsSource

/** What EditStationEmergencyPresenter asks of its screen. */
interface EditStationEmergencyView {
    fun getAnalyticsSource(): AnalyticsSource

    fun showPowerRow()

    fun showGasRow()

    fun showDieselRow()

    /**
     * Sets the answer shown on the single row that belongs to the given report type.
     */
    fun updateSelectorValue(reportType: EmergencyStatusReportType, value: StationEditSelectorValue)

    fun showNoChangesError()

    fun showNetworkError()

    fun showForm()

    fun showSaveError()

    fun finishWithSuccess()

    fun finishCancelled()
}
