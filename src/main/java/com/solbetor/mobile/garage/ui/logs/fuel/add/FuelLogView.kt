/*
 * Declares everything the add/edit fuel-log presenter can ask of its screen: progress, receipt and
 * vehicle fields, titles and button labels, sheets, modals and dialogs, navigation out, and a few
 * queries (page validity, which page is visible, the analytics source) whose answers steer the
 * presenter. Most calls are one-way commands returning Unit; only the Boolean checks and
 * getAnalyticsSource hand data back.
 */
package com.solbetor.mobile.garage.ui.logs.fuel.add

import com.solbetor.mobile.common.entities.garage.FuelEconomy
import com.solbetor.mobile.common.entities.garage.Location
import com.solbetor.mobile.common.entities.garage.PointOfInterest
import com.solbetor.mobile.common.entities.garage.UnitType
import com.solbetor.mobile.common.entities.garage.Vehicle
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.entities.responses.v3.WsFuelGroup
import org.threeten.bp.OffsetDateTime
import unnamed.AnalyticsSource

/** The add/edit fuel-log screen as its presenter drives it: a receipt page, then a vehicle page. */
interface FuelLogView {
    fun showProgress()
    fun hideProgress()
    fun setMileage(mileage: Int, odometerUnit: String)
    fun resetVehicleView()
    fun clearVehicle()
    fun setOdometerUnit(odometerUnit: String)
    fun setPriceWithUnit(price: String, unitType: UnitType)
    fun setLastFillStatus(recordedLastFill: Boolean, wasFilled: Boolean)
    fun setDateTime(offsetDateTime: OffsetDateTime)
    fun showDate(date: OffsetDateTime)
    fun setStation(station: WsStation)
    fun setPoi(poi: PointOfInterest)
    fun showSelectedFuelType(localName: String)
    fun setNotes(notes: String)
    fun clearReceipt()
    /**
     * Prices come per unit kind, as liters or gallons, and a null price is passed through to these
     * two, unlike the total.
     */
    fun showLitersPrice(price: String?)
    fun showGallonsPrice(price: String?)
    fun showTotalPrice(price: String)
    fun showTotalUnits(totalUnits: String)
    fun resetReceiptFields()
    fun bindListener()
    fun resetUnits()
    fun focusReceipt()
    fun showLocation(location: Location)
    fun showDiscardDialog()
    fun showExitDialog()
    fun showInvalidOdometerModal()
    fun showAddTitle()
    fun showEditTitle()
    fun showDetailsTitle()
    fun showDefaultTitle()
    fun showFuelTypeSheet()
    fun showOdometerUnitSheet()
    fun showFuelEfficiencyInfo()
    fun showMissedLastFillUpModal()
    fun showDidNotFillTankModal()
    /**
     * Either coordinate may be null, so the picker can also be opened with no known position.
     */
    fun openStationPicker(lat: Double?, lng: Double?)
    fun showSaveButtonLabel()
    fun showNextButtonLabel()
    fun finishWithSuccess()
    fun onSaveFailed()
    fun finish()
    fun showError()
    fun hideKeyboard()
    fun showSaveMenuItem()
    fun hideSaveMenuItem()
    fun onSubmit()
    /**
     * Takes the first-create flag, notes and fuel group, the same trio that
     * ReceiptPresenter.saveLog receives.
     */
    fun populateReceipt(isFirstCreate: Boolean, notes: String?, fuelType: WsFuelGroup?)
    fun onLogDeleted()
    fun getAnalyticsSource(): AnalyticsSource
    fun showSaveErrorToast()
    fun onTimeViewClicked()
    fun onCloseRequested()
    fun showFuelEconomy(fuelEconomy: FuelEconomy)
    fun openAddVehicle()
    fun showFirstLogModal()
    /**
     * These two Boolean answers let the presenter ask whether each page's entries pass.
     */
    fun isReceiptValid(): Boolean
    fun isVehicleValid(): Boolean
    fun setVehicleMileage(vehicleMileage: Int, odometerUnit: String)
    fun setVehicleName(vehicleName: String)
    fun showVehicleAdded(vehicle: Vehicle?)
    fun isReceiptVisible(): Boolean
    fun showPreviousPage()
    fun showVehicleSheet()
}
