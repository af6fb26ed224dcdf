package com.solbetor.mobile.garage.ui.vin.verification

import com.solbetor.mobile.common.entities.garage.VehicleMake
import com.solbetor.mobile.common.entities.garage.VehicleModel
import com.solbetor.mobile.common.utils.GarageRepositoryDelegate
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import retrofit2.HttpException

/**
 * Decodes the VIN on the vehicle service and finds its make and model (names compared ignoring case) among the year's
 * makes and models; shows them, and next creates the vehicle. A VIN the service rejects (400/404) or whose make or
 * model isn't listed opens the lookup-failed modal; other errors show a message. Either way the screen closes.
 */
class VinVehicleVerificationPresenter(
    private val view: VinVehicleVerificationView,
    private val garageRepository: GarageRepositoryDelegate,
    private val vin: String
) {
    private val disposables = CompositeDisposable()
    private var vehicle: Triple<Int, VehicleMake, VehicleModel>? = null

    fun onViewInitialized() {
        disposables.add(garageRepository.decodeVin(vin).flatMap { decoded ->
            garageRepository.getMakes(decoded.year).flatMap { makes ->
                val make = makes.firstOrNull { it.name.equals(decoded.make, ignoreCase = true) } ?: throw NoSuchElementException(decoded.make)
                garageRepository.getModels(decoded.year, make.id).map { models ->
                    Triple(decoded.year, make, models.firstOrNull { it.name.equals(decoded.model, ignoreCase = true) }
                        ?: throw NoSuchElementException(decoded.model))
                }
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            vehicle = it
            view.showVin(vin)
            view.showYear(it.first)
            view.showMake(it.second)
            view.showModel(it.third)
            view.hideLoading()
            view.showContent()
        }, {
            if (it is NoSuchElementException || (it is HttpException && it.code() in listOf(400, 404))) view.openVinLookupFailed() else view.showError()
            view.finish()
        }))
    }

    fun onNextClick() = createVehicle()

    fun onPhotoReceived() = createVehicle()

    fun onPhotoNotReceived() = createVehicle()

    /** Not this vehicle: back to the VIN. */
    fun onTryAgainClick() = view.finish()

    private fun createVehicle() {
        val (year, make, model) = vehicle ?: return
        view.openCreateVehicle(year, make, model, vin, null)
        view.finish()
    }

    fun onDestroy() = disposables.clear()
}
