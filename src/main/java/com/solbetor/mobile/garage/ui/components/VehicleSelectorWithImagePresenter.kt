/*
 * Drives a selector that shows the selected vehicle's image and name, is visible only in the
 * vehicles-success state, and forwards name and image clicks to the listener. Construction
 * registers the presenter on the lifecycle. onCreate then subscribes both LiveData observers, and
 * onDestroy asks the view to clean up. For each selected vehicle that has an image URL, the stored
 * image version is looked up and written onto the vehicle before the sized image is built.
 */
package com.solbetor.mobile.garage.ui.components

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.entities.garage.Vehicle
import com.solbetor.mobile.garage.ui.GarageViewModel
import com.solbetor.mobile.garage.ui.ViewState

import unnamed.VehicleUtils

class VehicleSelectorWithImagePresenter(
    private val delegate: VehicleSelectorView,
    private val lifecycleOwner: LifecycleOwner,
    private val garageViewModel: GarageViewModel,
    private val dataManagerDelegate: DataManagerDelegate,
    private val listener: VehicleSelectorWithImage.VehicleSelectorListener?
) : DefaultLifecycleObserver {

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        delegate.cleanUp()
    }

    /**
     * Add the observers for the view state and the selected vehicle
     *
     * Overridden from [DefaultLifecycleObserver]
     * @param owner lifecycleOwner
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // The observer properties are initialised before the init block runs. Adding the presenter
        // to a lifecycle that is already created still delivers this onCreate.
        garageViewModel.viewState.observe(lifecycleOwner, stateObserver)

        garageViewModel.selectedVehicle.observe(lifecycleOwner, vehicleObserver)
    }

    /**
     * listener may be null, and then both clicks do nothing.
     */
    fun onNameClicked() {
        listener?.openVehicleSelector()
    }

    fun onImageClicked() {
        listener?.openEditVehicle()
    }

    private val stateObserver = Observer<ViewState> { state ->
        when (state) {
            ViewState.SUCCESS_VEHICLES -> delegate.show()
            else -> delegate.hide()
        }
    }

    private val vehicleObserver = Observer<Vehicle> { vehicle ->
        if (vehicle != null) {
            vehicle.imageUrl?.let { imageUrl ->
                val imageVersion = dataManagerDelegate.getVehicleImageVersion(vehicle.id)
                // Written onto the vehicle object held by selectedVehicle before it is passed to
                // getVehicleImageWithSize, so that call sees the looked-up version.
                vehicle.imageVersion = imageVersion
                delegate.setCustomVehicleImage(VehicleUtils.getVehicleImageWithSize(vehicle))
            }
                // If it doesn't have a custom image
                ?: delegate.showDefaultImage()

            delegate.setVehicleName(VehicleUtils.getVehicleNameWithNickname(vehicle))
        }
    }

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }
}
