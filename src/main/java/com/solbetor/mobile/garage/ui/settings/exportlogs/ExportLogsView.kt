/*
 * The calls an export presenter makes on its screen: e-mail and vehicle fields, the loading
 * overlay, toasts and dialogs, the year buttons and their selection, the export button's label,
 * and moves to adding a vehicle, picking a destination, the member flow or finishing.
 */
package com.solbetor.mobile.garage.ui.settings.exportlogs

import com.solbetor.mobile.common.entities.responses.v3.WsMember

/** The export screen (fuel logs or drives, sent by e-mail) as its presenter drives it. */
interface ExportLogsView {
    fun setEmail(email: String?)
    fun hideExportOptions()
    fun showLoadingOverlay()
    fun hideLoadingOverlay()
    fun setVehicleName(vehicleName: String)
    fun hideVehicleSelector()
    fun showErrorToast()
    fun showWarningToast()
    fun showSuccessToast()
    fun showExportFailedDialog()
    fun showNoExportsDialog()
    fun setExportTitle()
    fun setSecondaryExportTitle()
    fun showVehicleSheet()
    fun addYearButton(year: Int)
    fun selectYear(year: Int)
    fun deselectYear(year: Int)
    fun showExportReadyLabel()
    fun showExportingLabel()
    fun showExportDisabledLabel()
    fun openAddVehicle()
    fun showNoVehiclesView()
    fun openExportDestination()
    fun showExportComplete(years: List<Int>)
    fun startMemberFlow(member: WsMember)
    fun finish()
}
