/*
 * Turns the fuel-economy switch, the tank checkboxes and the odometer input into callbacks the
 * vehicle page supplies through setCallbacks, and tells the section listener after each switch
 * change. The odometer text is parsed into a cached mileage that feeds the view model as it is
 * typed and is reported as the vehicle mileage on editing done or an allowed submit. onDetach
 * drops the input subscription.
 */
package com.solbetor.mobile.garage.ui.logs.fuel.add.vehicle.fuelefficiency

import com.solbetor.mobile.common.DataManagerDelegate
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * The fuel-economy section: calculating fuel economy opens the odometer entry (the first time, the info modal
 * explains it); a submit needs the odometer while it is on; the odometer typed goes to the vehicle page.
 */
class FuelEfficiencyPresenter(private val view: FuelEfficiencyView, private val dataManager: DataManagerDelegate) {
    private val disposables = CompositeDisposable()
    private var listener: FuelEfficiencySectionView.FuelEfficiencySectionListener? = null
    /**
     * These no-op defaults mean events arriving before setCallbacks are silently dropped.
     */
    private var onFuelEconomySwitchChanged: (Boolean) -> Unit = {}
    private var onVehicleMileageChanged: (Int) -> Unit = {}
    private var onDidNotFillTankCheckChanged: (Boolean) -> Unit = {}
    private var onMissedLastFillUpCheckChanged: (Boolean) -> Unit = {}
    private var onMileageOdometerUnitsChanged: () -> Unit = {}
    private var onUpdateMileageViewModel: (Int) -> Unit = {}
    private var mileage: Int? = null

    fun setCallbacks(
        onFuelEconomySwitchChanged: (Boolean) -> Unit,
        onVehicleMileageChanged: (Int) -> Unit,
        onDidNotFillTankCheckChanged: (Boolean) -> Unit,
        onMissedLastFillUpCheckChanged: (Boolean) -> Unit,
        onMileageOdometerUnitsChanged: () -> Unit,
        onUpdateMileageViewModel: (Int) -> Unit
    ) {
        this.onFuelEconomySwitchChanged = onFuelEconomySwitchChanged
        this.onVehicleMileageChanged = onVehicleMileageChanged
        this.onDidNotFillTankCheckChanged = onDidNotFillTankCheckChanged
        this.onMissedLastFillUpCheckChanged = onMissedLastFillUpCheckChanged
        this.onMileageOdometerUnitsChanged = onMileageOdometerUnitsChanged
        this.onUpdateMileageViewModel = onUpdateMileageViewModel
    }

    fun setListener(listener: FuelEfficiencySectionView.FuelEfficiencySectionListener) {
        this.listener = listener
    }

    fun onFuelEconomyCheckedChanged(checked: Boolean, fromUser: Boolean) {
        if (checked) {
            view.showSection()
            onMileageOdometerUnitsChanged()
        } else {
            view.hideSection()
        }
        // Only user toggles reach the callback, so setting the switch from saved state does not
        // echo back; the section and the listener update either way.
        if (fromUser) onFuelEconomySwitchChanged(checked)
        listener?.onSectionChanged()
    }

    fun onFuelEconomyClicked() {
        // Setting the data manager's flag before showing the modal means later taps skip it.
        if (!dataManager.infoModalShown) {
            dataManager.infoModalShown = true
            view.showFuelEfficiencyInfo()
        }
    }

    fun onMissedLastFillUpCheckedChanged(checked: Boolean) = onMissedLastFillUpCheckChanged(checked)

    fun onDidNotFillUpCheckedChanged(checked: Boolean) = onDidNotFillTankCheckChanged(checked)

    /** The odometer typed (digits only, grouping dropped). */
    fun observeMileageInput(input: Observable<CharSequence>) {
        disposables.add(input.subscribe { text ->
            mileage = text.filter(Char::isDigit).toString().toIntOrNull()
            // A null result skips the view model, which keeps its previous value.
            mileage?.let(onUpdateMileageViewModel)
        })
    }

    fun onMileageEditingDone() {
        val entered = mileage
        if (entered == null || view.isMileageEmpty()) view.highlightMileage() else onVehicleMileageChanged(entered)
    }

    fun shouldAllowSubmit(): Boolean {
        // Submit passes when the switch is off or the odometer field has text; with the switch on
        // and the field empty, submit is blocked and the field is highlighted.
        val allowed = !view.isFuelEconomyChecked() || !view.isMileageEmpty()
        if (!allowed) view.highlightMileage() else mileage?.let(onVehicleMileageChanged)
        return allowed
    }

    fun onDetach() = disposables.clear()
}
