/*
 * Shows or hides the add-vehicle button from the garage view state and the vehicle count, and
 * passes clicks on to a listener. Construction subscribes to the view state for the owner's
 * lifecycle and registers the presenter on that lifecycle. On destroy the listener is dropped, so
 * any later click does nothing.
 */
package com.solbetor.mobile.garage.ui.addvehiclebutton

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.solbetor.mobile.common.feature.CarProfileFeature
import com.solbetor.mobile.garage.ui.GarageViewModel
import com.solbetor.mobile.garage.ui.ViewState

class AddVehicleButtonPresenter(
    private val delegate: FilterSectionView,
    private val lifecycleOwner: LifecycleOwner,
    private val carProfileFeature: CarProfileFeature,
    private val garageViewModel: GarageViewModel,
    private var listener: AddVehicleButtonView.Listener?
) : DefaultLifecycleObserver {

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        listener = null
    }

    fun onButtonClick() {
        listener?.onAddVehicleRequested()
    }

    private val vehicleObserver: Observer<ViewState?> = Observer { state ->
        when (state) {
            // Only a vehicles-success state can show the button. For example, with maxVehicles 3,
            // a list of 3 hides it and a list of 2 shows it. A null list counts as 0, and the list
            // is read only when the view state emits.
            ViewState.SUCCESS_VEHICLES ->
                // if the max number of vehicles is reached, hide the add vehicle button
                if ((garageViewModel.vehicles.value?.size ?: 0) >= carProfileFeature.maxVehicles) delegate.hide() else delegate.show()
            else ->
                delegate.hide()
        }
    }

    /**
     * This runs after vehicleObserver is initialised, because Kotlin runs initialisers in order.
     * If the block were placed above that property, observe would receive a null observer.
     */
    init {
        garageViewModel.viewState.observe(lifecycleOwner, vehicleObserver)
        lifecycleOwner.lifecycle.addObserver(this)
    }
}
