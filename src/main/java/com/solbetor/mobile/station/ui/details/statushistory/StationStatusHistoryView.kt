package com.solbetor.mobile.station.ui.details.statushistory

import com.solbetor.mobile.common.entities.EmergencyStatuses

/** What the status history's presenter asks of its screen. */
interface StationStatusHistoryView {
    fun showErrorToast()

    fun showProgress()

    fun hideProgress()

    /** The pages for the statuses loaded; without [includeUserReports] the third page is left out. */
    fun showEmergencyStatuses(emergencyStatuses: EmergencyStatuses, includeUserReports: Boolean)
}
