/*
 * Drives the last step of vehicle onboarding: it builds a Vehicle from VehicleOnboardingData,
 * sends it through the garage repository, and then either hands off a photo upload or finishes
 * creation. The generated vehicle and the pending Completable are stored in
 * CreateVehicleViewModel. While that object lives, a new presenter reuses the same vehicle id and
 * request instead of building new ones. Call initialize first. onRetryClick restarts with a new
 * vehicle after an error, and vehicleCreatedSuccessfully finishes the flow once a photo upload has
 * completed.
 */
package com.solbetor.mobile.garage.onboarding.create

import android.arch.lifecycle.ViewModel
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import java.util.UUID
import unnamed.CreateVehicleButtonEvent
import unnamed.CreateVehicleDelegate
import unnamed.CreateVehicleDetailsEvent
import unnamed.Destroyable
import unnamed.DistanceUtils
import unnamed.EventBusDelegate
import unnamed.GarageRepositoryDelegate
import unnamed.GbAnalyticsDelegate
import unnamed.Vehicle
import unnamed.VehicleCreatedAnalyticsEvent
import unnamed.VehicleCreatedEvent
import unnamed.VehicleOnboardingData
import unnamed.ViewModelDelegate
import unnamed.ghx

class CreateVehiclePresenter(
    private val delegate: CreateVehicleDelegate,
    viewModelDelegate: ViewModelDelegate,
    private val analyticsDelegate: GbAnalyticsDelegate,
    private val eventBusDelegate: EventBusDelegate,
    private val garageRepositoryDelegate: GarageRepositoryDelegate
) :
    Destroyable {

    /**
     * Lazy, so the view model is only fetched on first access rather than during construction.
     */
    private val viewModelLazy = lazy {
        viewModelDelegate.getViewModel(CreateVehicleViewModel::class.java) as CreateVehicleViewModel
    }
    private var compositeDisposable = CompositeDisposable()

    /**
     * Stays true unless initialize sets it otherwise.
     */
    private var openGarageOnCompletion = true

    fun initialize(openOnCompletion: Boolean) {
        openGarageOnCompletion = openOnCompletion
        // A vehicle that is already stored is reused, so repeated initialize calls keep the same
        // UUID.
        if (viewModel.vehicle == null) {
            generateVehicle()
        }
        sendVehicleToServer()
    }

    override fun onDestroy() {
        compositeDisposable.clear()
    }

    fun onRetryClick() {
        delegate.showLoading()
        // New composite disposable to dispose of the old (erroring) subscription
        compositeDisposable.dispose()
        compositeDisposable = CompositeDisposable()
        // Clearing both makes sendVehicleToServer build a new request for a vehicle with a new
        // UUID.
        viewModel.webserviceObservable = null
        viewModel.vehicle = null
        generateVehicle()
        sendVehicleToServer()
    }

    private fun sendVehicleToServer() {
        // A stored request is subscribed to again rather than rebuilt.
        if (viewModel.webserviceObservable == null) {
            // The vehicle is null when generateVehicle found incomplete data, and then nothing is
            // sent.
            val vehicle = viewModel.vehicle ?: return
            viewModel.webserviceObservable = garageRepositoryDelegate.addVehicle(vehicle)
        }
        viewModel.webserviceObservable?.let { webserviceObservable ->
            webserviceObservable.subscribeOn(ghx.b()).observeOn(AndroidSchedulers.mainThread())
                .subscribeBy({
                    delegate.showError()
                    // The failed request is dropped so the next attempt builds a new one.
                    viewModel.webserviceObservable = null
                }, {
                    // When a photo path exists, creation only completes after the delegate's
                    // upload calls vehicleCreatedSuccessfully. Otherwise it completes right away.
                    VehicleOnboardingData.photoPath()?.let {
                        delegate.uploadPhoto(it, viewModel.vehicle!!.id)
                    } ?: run {
                        completeVehicleCreation()
                    }
                    viewModel.webserviceObservable = null
                })
                .addTo(compositeDisposable)
        }
    }

    private fun sendAnalyticsEvents() {
        viewModel.vehicle?.let {
            analyticsDelegate.trackEvent(
                CreateVehicleButtonEvent(
                    delegate.getAnalyticsSource(),
                    "Button"
                )
            )
            analyticsDelegate.trackEvent(
                CreateVehicleDetailsEvent(
                    delegate.getAnalyticsSource(),
                    "Button",
                    it.year,
                    it.makeName ?: "Unknown",
                    it.typeName,
                    it.vehicleProfileId != null,
                    VehicleOnboardingData.photoPath() != null,
                    "Profile",
                    "None"
                )
            )
            analyticsDelegate.trackEvent(
                VehicleCreatedAnalyticsEvent(
                    delegate.getAnalyticsSource(),
                    "App",
                    it.year,
                    it.makeId,
                    it.makeName,
                    it.typeId,
                    it.typeName,
                    it.vehicleProfileId
                )
            )
        }
    }

    /**
     * The make and type dereferences below rely on isComplete having confirmed those values are
     * present.
     */
    private fun generateVehicle() {
        if (!VehicleOnboardingData.isComplete()) {
            // The vehicle is left null here, which makes sendVehicleToServer return without
            // sending anything.
            delegate.onMissingVehicleData()
            delegate.finish()
            return
        }

        viewModel.vehicle = Vehicle(
            UUID.randomUUID().toString(),
            VehicleOnboardingData.vehicleProfileId(),
            VehicleOnboardingData.year(),
            VehicleOnboardingData.make()!!.id,
            VehicleOnboardingData.make()!!.name,
            VehicleOnboardingData.vehicleType()!!.id,
            VehicleOnboardingData.vehicleType()!!.name,
            null,
            null,
            null,
            null,
            DistanceUtils.defaultDistance()
        )
    }

    private fun completeVehicleCreation() {
        // Analytics run first because they read photoPath from VehicleOnboardingData, which
        // clear() wipes at the end.
        sendAnalyticsEvents()
        eventBusDelegate.post(VehicleCreatedEvent(viewModel.vehicle!!))
        if (openGarageOnCompletion) {
            // The vehicle!! dereferences assume a successful request, so a vehicle was generated.
            delegate.openGarage(viewModel.vehicle!!.id)
        }
        delegate.finish()
        VehicleOnboardingData.clear()
    }

    fun vehicleCreatedSuccessfully() {
        completeVehicleCreation()
    }

    private val viewModel: CreateVehicleViewModel by viewModelLazy

    companion object {
        @JvmStatic
        fun noOp() {
        }
    }

    /**
     * Holds the vehicle and its request so they can outlive a single presenter instance.
     */
    class CreateVehicleViewModel : ViewModel() {
        var vehicle: Vehicle? = null
        var webserviceObservable: Completable? = null
    }
}
