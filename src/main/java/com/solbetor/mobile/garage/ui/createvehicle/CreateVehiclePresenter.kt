package com.solbetor.mobile.garage.ui.createvehicle

import com.solbetor.mobile.analytics.events.CarVehicleAddedEvent
import com.solbetor.mobile.common.entities.garage.OdometerUnitType
import com.solbetor.mobile.common.entities.garage.Vehicle
import com.solbetor.mobile.common.entities.garage.VehicleMake
import com.solbetor.mobile.common.entities.garage.VehicleModel
import com.solbetor.mobile.common.utils.CountryManager
import com.solbetor.mobile.common.utils.GarageRepositoryDelegate
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.UUID
import unnamed.AnalyticsDelegate

/**
 * Creates the vehicle (year, make, model and the VIN if one was read) on the vehicle service, then uploads its photo
 * if one was taken, then opens it in the garage (unless asked not to) and closes. A failed creation shows the button
 * again with an error, and a retry sends the same vehicle.
 */
class CreateVehiclePresenter(
    private val view: CreateVehicleView,
    private val garageRepository: GarageRepositoryDelegate,
    private val analyticsDelegate: AnalyticsDelegate,
    private val year: Int,
    private val make: VehicleMake,
    private val model: VehicleModel,
    private val vin: String?,
    private val photo: String?,
    private val openGarageTab: Boolean
) {
    private val disposables = CompositeDisposable()
    private val vehicle = Vehicle(
        UUID.randomUUID().toString(), vin, year, make.id, make.name, model.id, model.name, null, null, null,
        odometerUnits = if (CountryManager.usesMiles()) OdometerUnitType.MILES else OdometerUnitType.KILOMETER,
        isManuallyEntered = vin == null
    )

    /** The vehicle is created when the member confirms it. */
    fun onViewsInitialized() {}

    fun onCreateVehicleClicked() {
        view.showLoading()
        disposables.add(garageRepository.addVehicle(vehicle)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                analyticsDelegate.logEvent(CarVehicleAddedEvent(view.analyticsSource, "Button", year, make.name, model.name,
                    vin != null, photo != null, "Garage", (vin == null).toString()))
                if (photo != null) view.uploadPhoto(photo, vehicle.id) else complete()
            }, {
                view.showError()
                view.showGenericError()
            }))
    }

    /** A photo picked on this screen is uploaded by the photo manager itself. */
    fun onDataSelected() {}

    /** Uploaded or not, the vehicle exists: the photo can be added later. */
    fun onPhotoUploaded() = complete()

    fun onDestroy() = disposables.clear()

    private fun complete() {
        if (openGarageTab) view.openVehicle(vehicle.id)
        view.finish()
    }
}
