package com.solbetor.mobile.station.ui.edit

import com.solbetor.mobile.common.entities.responses.v2.WsStation
import unnamed.AnalyticsSource

/** The edit-a-station screen as its presenter drives it (written from the screen's overrides). */
interface StationEditView {
    fun getAnalyticsSource(): AnalyticsSource
    fun setupTabs(station: WsStation)
    fun closeWithError()
    fun showFinishDialog()
    fun showSubmissionDialog()
    fun hideSubmissionDialog()
    fun showErrorToast()
    fun showInfoToast()
    fun hideKeyboard()
    fun finish()
}
