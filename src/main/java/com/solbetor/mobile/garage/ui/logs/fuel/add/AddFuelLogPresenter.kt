/*
 * The form's data lives in AddFuelLogViewModel rather than in the presenter; the presenter copies
 * it into the view and writes user input back, marking most edits as changed. onSaveLogRequested
 * fills the model only once, guarded by loaded: from a log given as JSON, or by fetching the log
 * by its guid and then calling itself again. The view reports which page is visible and whether it
 * is valid, and onNextPressed, save and onBackPressed branch on that. save() picks addLog or
 * updateLog by whether a log guid is set, then shows a modal for the fuel economy status that
 * comes back.
 */
package com.solbetor.mobile.garage.ui.logs.fuel.add

import com.solbetor.mobile.common.entities.garage.FuelEconomyStatus
import com.solbetor.mobile.common.entities.garage.FuelLog
import com.solbetor.mobile.common.entities.garage.Location
import com.solbetor.mobile.common.entities.garage.ManualStation
import com.solbetor.mobile.common.entities.garage.OdometerUnitType
import com.solbetor.mobile.common.entities.garage.PointOfInterest
import com.solbetor.mobile.common.entities.garage.UnitType
import com.solbetor.mobile.common.entities.garage.Vehicle
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.entities.responses.v3.WsFuelGroup
import com.solbetor.mobile.common.json.GsonInstances
import com.solbetor.mobile.common.utils.GarageRepositoryDelegate
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import org.threeten.bp.OffsetDateTime
import unnamed.VehicleNameFormatter

/**
 * Adds or edits a fuel log: the receipt page (price, total, fuel type, date, station, notes), then the vehicle page
 * (vehicle, odometer, fill-up state); saving sends the log to the vehicle service.
 */
class AddFuelLogPresenter(
    private val view: FuelLogView,
    private val viewModel: AddFuelLogViewModel,
    private val garage: GarageRepositoryDelegate,
    private val fuelGroups: List<WsFuelGroup>,
    private val countryCode: String,
    private val usesMiles: Boolean
) {
    private val disposables = CompositeDisposable()

    fun initialize() {
        // The first argument of populateReceipt is true only until onSaveLogRequested has filled
        // the model.
        view.bindListener()
        view.populateReceipt(!viewModel.loaded, viewModel.notes, viewModel.fuelGroup)
    }

    /** The screen's extras: the vehicle, the log edited (JSON) with its place, or the station the log is for. */
    fun onSaveLogRequested(vehicleId: String?, logGUID: String?, logJson: String?, poiJson: String?, station: WsStation?) {
        // Setup runs only on the first call; later calls, including the call made again from
        // loadLog, only redraw from the model.
        if (!viewModel.loaded) {
            viewModel.loaded = true
            viewModel.vehicleId = vehicleId
            viewModel.unitType = if (usesMiles) UnitType.GALLONS else UnitType.LITERS
            // A JSON log is read in place. Failing that, a guid alone starts the service load and
            // returns, and the call made after the load shows the title and the receipt; on that
            // path the poi, station and default fuel type below are skipped.
            logJson?.let { GsonInstances.gson.fromJson(it, FuelLog::class.java) }?.let { load(it, logGUID) }
                ?: logGUID?.let { return loadLog(it) }
            poiJson?.let { viewModel.poi = GsonInstances.gson.fromJson(it, PointOfInterest::class.java) }
            station?.let { viewModel.station = it }
            // A new log, or a log whose fuel type matched no group, starts on the first group; an
            // empty group list leaves it null.
            if (viewModel.fuelGroup == null) viewModel.fuelGroup = fuelGroups.firstOrNull()
        }
        // A log guid means a log is being edited.
        if (viewModel.logGuid == null) view.showAddTitle() else view.showEditTitle()
        showReceipt()
    }

    /** A log given by its guid alone is read from the service first. */
    private fun loadLog(logGuid: String) {
        view.showProgress()
        disposables.add(garage.getLog(logGuid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                view.hideProgress()
                load(it.log, logGuid)
                // loaded is already true at this point, so this call only draws the title and the
                // receipt.
                onSaveLogRequested(it.log.vehicleGuid, logGuid, null, null, null)
            }, {
                view.hideProgress()
                view.showError()
            }))
    }

    private fun load(log: FuelLog, logGuid: String?) {
        // The guid passed in takes precedence over the one inside the log.
        viewModel.logGuid = logGuid ?: log.guid
        viewModel.vehicleId = log.vehicleGuid
        // Matches the stored fuel type by group name or by any local name for the country; with no
        // match the value is null.
        viewModel.fuelGroup = fuelGroups.firstOrNull { it.name == log.fuelType || it.getAnyLocalName(countryCode) == log.fuelType }
        viewModel.unitType = log.unit
        viewModel.pricePerUnit = log.pricePerUnit
        viewModel.totalPrice = log.totalCost
        viewModel.date = log.purchaseDate
        viewModel.notes = log.notes
        viewModel.location = log.location
        viewModel.odometer = log.odometer
        // Fuel economy is calculated only for a log that has an odometer reading.
        viewModel.calculateFuelEconomy = log.odometer != null
        viewModel.wasFilled = log.wasFilled
        viewModel.recordedLastFill = log.recordedLastFill
    }

    private fun showReceipt() {
        view.showDate(viewModel.date)
        viewModel.fuelGroup?.let { view.showSelectedFuelType(it.getAnyLocalName(countryCode)) }
        showUnit()
        // Only one place is shown: a picked station first, then a point of interest, then a typed
        // location.
        viewModel.station?.let { view.setStation(it) }
            ?: viewModel.poi?.let { view.setPoi(it) }
            ?: viewModel.location?.let { view.showLocation(it) }
        view.setNotes(viewModel.notes.orEmpty())
        viewModel.totalPrice?.let { view.showTotalPrice(it) }
        showTotalUnits()
    }

    private fun showUnit() {
        if (viewModel.unitType == UnitType.GALLONS) view.showGallonsPrice(viewModel.pricePerUnit)
        else view.showLitersPrice(viewModel.pricePerUnit)
    }

    /**
     * Shows empty text when amountFilled is null; toPlainString writes the number without an
     * exponent.
     */
    private fun showTotalUnits() = view.showTotalUnits(viewModel.amountFilled()?.toPlainString().orEmpty())

    /** Loads the garage's vehicles; the one the screen was opened for (else the first) is selected. */
    fun start() {
        disposables.add(garage.getVehicles().firstOrError()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ vehicles ->
                viewModel.vehicles = vehicles
                // A vehicle that is already selected is kept. Otherwise the vehicle with the id
                // from the extras is selected, or else the first vehicle; an empty garage selects
                // none.
                if (viewModel.getSelectedVehicle() == null) {
                    (vehicles.firstOrNull { it.id == viewModel.vehicleId } ?: vehicles.firstOrNull())?.let { viewModel.selectVehicle(it) }
                }
            }, { view.showError() }))
    }

    /**
     * Throws when no fuel group is selected and the list of groups is empty.
     */
    fun currentFuelGroup(): WsFuelGroup = viewModel.fuelGroup ?: fuelGroups.first()

    fun isLocationAvailable() = viewModel.station != null || viewModel.poi != null || viewModel.location != null

    fun hasUnsavedChanges() = viewModel.changed

    internal fun onNextButtonClicked() = onNextPressed()

    fun onSubmit() = onNextPressed()

    /** On the receipt page: a valid receipt goes on to the vehicle page (or to adding a vehicle); on the vehicle page: save. */
    fun onNextPressed() {
        // If the receipt is not visible the vehicle page is showing, and next there means save.
        if (!view.isReceiptVisible()) {
            save()
        } else if (view.isReceiptValid()) {
            val vehicle = viewModel.getSelectedVehicle()
            // With no vehicle to log against, the form opens add-vehicle instead of the vehicle
            // page.
            if (vehicle == null) {
                view.openAddVehicle()
                return
            }
            view.hideKeyboard()
            view.showVehicleAdded(vehicle)
            view.setVehicleName(VehicleNameFormatter.format(vehicle))
            // the page's switches are on for a fill-up not logged and a tank not filled
            view.setLastFillStatus(!viewModel.recordedLastFill, !viewModel.wasFilled)
            // The mileage is shown only when an odometer unit is set, with 0 when there is no
            // reading.
            viewModel.odometerUnit?.let { unit -> view.setVehicleMileage(viewModel.odometer ?: 0, unit.value) }
            view.showSaveButtonLabel()
        }
    }

    fun onSaveMenuItemClicked() {
        // This checks only the receipt; save() checks the vehicle page only when that page is
        // showing.
        if (view.isReceiptValid()) save()
    }

    private fun save() {
        val vehicle = viewModel.getSelectedVehicle() ?: return view.openAddVehicle()
        // From the receipt page, the vehicle fields are not checked.
        if (!view.isReceiptVisible() && !view.isVehicleValid()) return
        val log = viewModel.toFuelLog(vehicle.id)
        // A known guid updates the log; without one, a new log is added.
        val editing = viewModel.logGuid != null
        view.showProgress()
        disposables.add((if (editing) garage.updateLog(log) else garage.addLog(log))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ saved ->
                view.hideProgress()
                // what the service worked out of the fill-up: its fuel economy, or why there is none
                val economy = saved.fuelEconomy
                // A null economy, or any other status, shows no modal.
                when (economy?.status) {
                    FuelEconomyStatus.COMPLETE -> economy.fuelEconomy?.let { view.showFuelEconomy(it) }
                    FuelEconomyStatus.MISSING_PREVIOUS ->
                        if (economy.previousLogGuid == null) view.showFirstLogModal() else view.showMissedLastFillUpModal()
                    FuelEconomyStatus.NO_FILL, FuelEconomyStatus.NO_FILL_PREVIOUS -> view.showDidNotFillTankModal()
                    FuelEconomyStatus.INVALID_ODOMETER -> view.showInvalidOdometerModal()
                    else -> Unit
                }
                // Runs after any modal call, on every successful save.
                view.finishWithSuccess()
            }, {
                view.hideProgress()
                view.onSaveFailed()
            }))
    }

    /** Back on the vehicle page returns to the receipt; on the receipt, entries made are only dropped after asking. */
    fun onBackPressed() {
        // The vehicle page steps back to the receipt, and the button goes back to its next label.
        if (!view.isReceiptVisible()) {
            view.showPreviousPage()
            view.showNextButtonLabel()
        } else if (viewModel.changed) {
            view.showDiscardDialog()
        } else {
            view.finish()
        }
    }

    fun onCancelRequested() = view.finish()

    fun onCloseRequested() = view.finish()

    fun onDismissRequested() = view.finish()

    fun onVehicleChanged(vehicle: Vehicle) {
        viewModel.selectVehicle(vehicle)
        // Marking a change makes back on the receipt ask before the entries are discarded.
        viewModel.changed = true
    }

    /**
     * The picker gets the coordinates of a typed location; when only a station or a point of
     * interest is set, it gets nulls.
     */
    fun onStationClicked() = view.openStationPicker(viewModel.location?.lat, viewModel.location?.lng)

    fun onStationPicked(station: WsStation) {
        viewModel.station = station
        // A station, a point of interest and a typed location exclude each other: picking one
        // clears the other two.
        viewModel.poi = null
        viewModel.location = null
        viewModel.changed = true
        view.setStation(station)
    }

    fun onManualStationPicked(station: ManualStation) {
        val location = Location(station.stationName, station.address, station.city, station.state, station.country)
        viewModel.station = null
        viewModel.poi = null
        viewModel.location = location
        viewModel.changed = true
        view.showLocation(location)
    }

    fun onFuelTypeClicked() = view.showFuelTypeSheet()

    fun onFuelGroupSelected(fuelGroup: WsFuelGroup) {
        viewModel.fuelGroup = fuelGroup
        viewModel.changed = true
        view.showSelectedFuelType(fuelGroup.getAnyLocalName(countryCode))
        // A price already entered is shown again with the current unit.
        viewModel.pricePerUnit?.let { view.setPriceWithUnit(it, viewModel.unitType) }
    }

    fun onUnitViewClicked() = view.resetReceiptFields()

    fun onUnitSelected(unitType: UnitType) {
        // Picking the same unit keeps the price.
        if (unitType == viewModel.unitType) return
        viewModel.unitType = unitType
        // The price entered was for the old unit, so it is cleared: a price per gallon is not a
        // price per litre.
        viewModel.pricePerUnit = null
        viewModel.changed = true
        showUnit()
        showTotalUnits()
    }

    fun onDateViewClicked() = view.setDateTime(viewModel.date)

    fun onTimeViewClicked() = view.setDateTime(viewModel.date)

    fun onDateSelected(date: OffsetDateTime) {
        viewModel.date = date
        viewModel.changed = true
        view.showDate(date)
    }

    fun onPriceChanged(price: String?) {
        viewModel.pricePerUnit = price
        viewModel.changed = true
        showTotalUnits()
    }

    /**
     * Sets the total price, not the price per unit; the units filled are then computed again.
     */
    fun onPriceEntered(price: String) {
        viewModel.totalPrice = price
        viewModel.changed = true
        showTotalUnits()
    }

    /** The price per unit is done: the total is next. */
    fun onPriceFocusLost() {
        // The units are reset only while no total price has been entered.
        if (viewModel.totalPrice.isNullOrEmpty()) view.resetUnits()
    }

    fun onTotalPriceClicked() = view.resetUnits()

    fun onNotesEntered(notes: String) {
        viewModel.notes = notes
        viewModel.changed = true
        view.setNotes(notes)
    }

    /** Calculating fuel economy needs the odometer. */
    fun onOdometerToggled(checked: Boolean) {
        viewModel.calculateFuelEconomy = checked
        viewModel.changed = true
    }

    fun onAutoFillToggled(checked: Boolean) {
        viewModel.recordedLastFill = checked
        viewModel.changed = true
    }

    fun onFullTankToggled(checked: Boolean) {
        viewModel.wasFilled = checked
        viewModel.changed = true
    }

    /**
     * Unlike the other vehicle-page fields, a unit change is not marked as a change.
     */
    fun onOdometerUnitChanged(unit: OdometerUnitType) {
        viewModel.odometerUnit = unit
        view.setOdometerUnit(unit.value)
    }

    /**
     * Typing updates the reading without marking a change; onVehicleMileageEntered marks it.
     */
    fun onVehicleMileageChanged(vehicleMileage: Int?) {
        viewModel.odometer = vehicleMileage
    }

    fun onVehicleMileageEntered(vehicleMileage: Int?) {
        viewModel.odometer = vehicleMileage
        viewModel.changed = true
    }
}
