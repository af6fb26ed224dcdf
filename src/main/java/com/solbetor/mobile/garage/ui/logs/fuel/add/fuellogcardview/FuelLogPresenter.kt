package com.solbetor.mobile.garage.ui.logs.fuel.add.fuellogcardview

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.solbetor.mobile.common.entities.garage.Vehicle
import com.solbetor.mobile.garage.ui.GarageViewModel
import com.solbetor.mobile.garage.ui.ViewState
import com.solbetor.mobile.garage.ui.components.fuelefficiency.FuelEfficiencyViewModel

/**
 * Shows the card while the garage shows vehicles: the selected vehicle's fuel efficiency once it has one (its best
 * and last economy go to the efficiency display), else the prompt to log a fill-up. Closing it hides it.
 */
internal class FuelLogPresenter(
    private val view: FuelLogCardContract,
    lifecycleOwner: LifecycleOwner,
    private val garageViewModel: GarageViewModel,
    private val fuelEfficiencyViewModel: FuelEfficiencyViewModel,
    private val listener: FuelLogCardView.CardListener
) {
    private val stateObserver = Observer<ViewState> { if (it == ViewState.SUCCESS_VEHICLES) view.show() else view.hide() }

    private val vehicleObserver = Observer<Vehicle> { vehicle ->
        fuelEfficiencyViewModel.getEconomy().value = vehicle.bestFuelEconomy
        fuelEfficiencyViewModel.getEfficiency().value = vehicle.lastFuelEconomy
        if (vehicle.lastFuelEconomy != null) view.showEfficiencyFields() else view.showEntryFields()
    }

    init {
        garageViewModel.viewState.observe(lifecycleOwner, stateObserver)
        garageViewModel.selectedVehicle.observe(lifecycleOwner, vehicleObserver)
    }

    fun onConfirmClick() = listener.onConfirm()

    fun onCancelClick() {
        view.hide()
        listener.onCancel()
    }
}
