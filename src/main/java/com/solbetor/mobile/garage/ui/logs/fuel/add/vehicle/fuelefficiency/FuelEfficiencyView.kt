/*
 * Declares what a presenter can read from and do to the fuel-economy controls. It wires six
 * callbacks at once and reads whether the switch is on, submission is allowed, mileage is empty or
 * units are shown. It also sets the switch, mileage, units and section visibility.
 */
package com.solbetor.mobile.garage.ui.logs.fuel.add.vehicle.fuelefficiency

import com.solbetor.mobile.common.entities.garage.UnitType
import unnamed.AnalyticsSource

/** The vehicle page's fuel-economy section (odometer, fill-up switches) as its presenter drives it. */
interface FuelEfficiencyView {
    val analyticsSource: AnalyticsSource
    /**
     * All six callbacks are passed in one call, so the view holds every one of them from the
     * moment it is bound.
     */
    fun bindListeners(
        onFuelEconomySwitchChanged: (Boolean) -> Unit,
        onVehicleMileageChanged: (Int) -> Unit,
        onDidNotFillTankCheckChanged: (Boolean) -> Unit,
        onMissedLastFillUpCheckChanged: (Boolean) -> Unit,
        onMileageOdometerUnitsChanged: () -> Unit,
        onUpdateMileageViewModel: (Int) -> Unit
    )
    fun setFillUpState(recordedLastFill: Boolean, wasFilled: Boolean)
    fun shouldAllowSubmit(): Boolean
    fun isFuelEconomyChecked(): Boolean
    fun showMileageAndUnits(mileage: Int, odometerUnit: String)
    fun isMileageEmpty(): Boolean
    fun hideUnits()
    fun showUnits()
    fun isUnitsShown(): Boolean
    fun showFuelEfficiencyInfo()
    fun highlightMileage()
    fun showSection()
    fun hideSection()
    fun checkFuelEconomySwitch()
    fun uncheckFuelEconomySwitch()
    fun setVehicleMileage(mileageEntered: Int)
    fun setUpUnitsForFuelEfficienyView(unitType: UnitType)
}
