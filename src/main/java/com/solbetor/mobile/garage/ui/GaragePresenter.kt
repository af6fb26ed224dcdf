/*
 * Drives the garage screen. It loads the vehicle list from the garage repository into the garage
 * view model, then turns the result into a ViewState, analytics events and a selected vehicle. The
 * view model's vehiclesObservable marks a load in flight: loadVehicles sets it, and completion,
 * error, refresh and detach clear it. observeData and onRetry start a load only while it is null.
 * Click handlers log analytics and pass navigation to the garage delegate, and onActivityResult
 * routes results by request code.
 */
package com.solbetor.mobile.garage.ui

import android.app.Activity.RESULT_OK
import android.content.Intent
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.solbetor.mobile.analytics.events.CarAddVehicleEvent
import com.solbetor.mobile.analytics.events.CarEditVehicleEvent
import com.solbetor.mobile.analytics.events.CarNotifyPressedEvent
import com.solbetor.mobile.analytics.events.CarProfileEvent
import com.solbetor.mobile.analytics.events.CarRecallDetailsEvent
import com.solbetor.mobile.analytics.events.CarRecallListEvent
import com.solbetor.mobile.analytics.events.FuelLogAddEvent
import com.solbetor.mobile.analytics.events.GasBackBannerTappedEvent
import com.solbetor.mobile.analytics.events.GasBackOverviewEvent
import com.solbetor.mobile.analytics.events.LogListEvent
import com.solbetor.mobile.analytics.events.SignupPromptEvent
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.LiveDataManager
import com.solbetor.mobile.common.di.MemberUtilsDelegate
import com.solbetor.mobile.common.di.ToastManagerDelegate
import com.solbetor.mobile.common.entities.garage.Recall
import com.solbetor.mobile.common.entities.garage.Vehicle
import com.solbetor.mobile.common.entities.garage.VehicleMake
import com.solbetor.mobile.common.entities.garage.VehicleModel
import com.solbetor.mobile.common.feature.WalletFeature
import com.solbetor.mobile.common.ui.BasePresenter
import com.solbetor.mobile.common.utils.ErrorReporter
import com.solbetor.mobile.common.utils.GarageRepositoryDelegate
import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi
import com.solbetor.mobile.garage.ui.addvehicle.activity.AddVehicleViewModel
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.Callable
import io.reactivex.rxjava3.functions.Consumer
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import io.reactivex.rxjava3.disposables.Disposable
import unnamed.DisposableExtensions
import unnamed.HomeRepository
import dagger.Lazy
import io.reactivex.rxjava3.functions.Function
import unnamed.SchedulerProvider

internal class GaragePresenter(
    private val garageDelegate: GarageDelegate,
    private val garageRepositoryDelegate: GarageRepositoryDelegate,
    private val dataManagerDelegate: DataManagerDelegate,
    private val analyticsDelegate: AnalyticsDelegate,
    private val analyticsSource: AnalyticsSource,
    private val memberUtilsDelegate: MemberUtilsDelegate,
    private val lifecycleOwner: LifecycleOwner,
    private val liveDataManager: LiveDataManager,
    walletFeature: WalletFeature,
    // The view models are created lazily, on first use.
    _viewModel: Lazy<GarageViewModel>,
    _addVehicleViewModel: Lazy<AddVehicleViewModel>,

    private val toastManagerDelegate: ToastManagerDelegate,
    private val homeRepositoryDelegate: HomeRepository
) : BasePresenter(), DefaultLifecycleObserver {
    /**
     * The Kotlin lazy wraps the Dagger Lazy, so the view model is fetched on first access and then
     * reused.
     */
    private val viewModel: GarageViewModel by lazy {
        _viewModel.get()
    }
    private val addVehicleViewModel: AddVehicleViewModel by lazy {
        _addVehicleViewModel.get()
    }

    /**
     * One-shot observer for a single load. onNext ignores items because loadVehicles already posts
     * each list to viewModel.vehicles, and onComplete reads the list back from there.
     */
    private fun createVehicleObserver(): io.reactivex.rxjava3.observers.DisposableObserver<List<Vehicle>> {
        return object : io.reactivex.rxjava3.observers.DisposableObserver<List<Vehicle>>() {
            /**
             * Clearing the marker lets observeData or onRetry start a fresh load; the ERROR state
             * hides the vehicle list.
             */
            override fun onError(e: Throwable) {
                viewModel.vehiclesObservable = null
                viewModel.viewState.value = ViewState.ERROR
                ErrorReporter.report(e)
                dispose()
            }

            override fun onComplete() {
                viewModel.vehiclesObservable = null
                garageDelegate.onVehiclesLoaded()
                val vehicles = viewModel.vehicles.value
                // An empty or missing list resets the stored newest-vehicle specs and shows the
                // no-vehicles state.
                if (vehicles.isNullOrEmpty()) {
                    viewModel.viewState.value = ViewState.SUCCESS_NO_VEHICLES
                    analyticsDelegate.logEvent(CarAddVehicleEvent(analyticsSource, "App"))
                    saveNewestVehicleSpecs(null)
                } else {
                    viewModel.viewState.value = ViewState.SUCCESS_VEHICLES
                    analyticsDelegate.logEvent(
                        CarProfileEvent(
                            analyticsSource,
                            "App",
                            vehicles.size,
                            memberUtilsDelegate.memberStatus()
                        )
                    )
                    saveNewestVehicleSpecs(vehicles)

                    // Select the requested vehicle
                    val requestedVehicleId = garageDelegate.getRequestedVehicleId()
                    // Each vehicle with a matching id is selected in turn, so the last match wins.
                    // The check below re-reads selectedVehicle, so a requested vehicle found here
                    // stays selected.
                    if (requestedVehicleId != null) {
                        viewModel.vehicles.value?.forEach {
                            if (it.id == requestedVehicleId) {
                                selectVehicle(it)
                            }
                        }
                    }

                    // Opening the fuel log takes precedence over the GasBack popup, and its flag
                    // is cleared first so a later load does not open it again. The popup shows
                    // once, only when the visit count is at least 3: a count of 2 skips it, and 3
                    // shows it.
                    if (garageDelegate.shouldOpenAddFuelLog()) {
                        garageDelegate.clearOpenAddFuelLog()
                        garageDelegate.openAddFuelLog(viewModel.selectedVehicle.value?.id)
                    } else if (!dataManagerDelegate.hasShownGasBackPopup() && dataManagerDelegate.getGarageVisitCount() >= 3) {
                        // Trigger GasBack pop up if conditions are met
                        dataManagerDelegate.setGasBackPopupShown(true)
                        garageDelegate.showGasBackPopup()
                    }
                    val selectedVehicle = viewModel.selectedVehicle.value
                    var selectedVehicleIsPresent = false
                    viewModel.vehicles.value?.forEach { vehicle ->
                        if (vehicle.id == selectedVehicle?.id) {
                            selectedVehicleIsPresent = true
                            // the vehicle as reloaded (its name, fuel economy) replaces the one shown
                            if (vehicle != selectedVehicle) selectVehicle(vehicle)
                        }
                    }
                    // With no earlier selection, or one whose id is gone from the list, the first
                    // vehicle is selected. The list is non-empty in this branch, so index 0
                    // exists.
                    if (selectedVehicle == null || !selectedVehicleIsPresent) {
                        selectVehicle(vehicles[0])
                    }
                }
                dispose()
            }

            override fun onNext(vehicles: List<Vehicle>) {}
        }
    }

    /**
     * Runs when refreshLiveData emits. It drops any running load and clears the marker so that
     * observeData starts a new one.
     */
    private val refreshObserver = Observer<String> {
        viewModel.disposables.clear()
        viewModel.vehiclesObservable = null
        observeData()
    }

    /**
     * Only SUCCESS_VEHICLES shows the list; LOADING, ERROR and SUCCESS_NO_VEHICLES hide it, and a
     * null state changes nothing.
     */
    private val viewStateObserver = Observer<ViewState> {
        if (it != null) {
            when (it) {
                ViewState.SUCCESS_VEHICLES -> {
                    garageDelegate.showVehicles()
                }
                else -> {
                    garageDelegate.hideVehicles()
                }
            }
        }
    }


    /**
     * Runs on every attach and refresh. LiveData ignores a repeat observe with the same observer
     * and owner, so the observers are not added twice. A load starts only when none is in flight.
     */
    private fun observeData() {
        garageDelegate.initViews()
        viewModel.memberLiveData.value = memberUtilsDelegate.memberStatus()
        liveDataManager.refreshLiveData().observe(lifecycleOwner, refreshObserver)
        viewModel.viewState.observe(lifecycleOwner, viewStateObserver)

        if (viewModel.vehiclesObservable == null) {
            loadVehicles()
        }
    }

    /**
     * The chain is stored before subscribing, so the marker is set for the whole load. LOADING is
     * posted on subscribe and each list is posted to viewModel.vehicles inside the stream.
     * Terminal events arrive on the main thread, where the observer uses setValue.
     */
    private fun loadVehicles() {
        viewModel.vehiclesObservable = garageRepositoryDelegate.getVehicles()
            .doOnSubscribe(Consumer<Disposable> {
                viewModel.viewState.postValue(ViewState.LOADING)
            })
            .flatMap(Function<List<Vehicle>, Observable<List<Vehicle>>> {
                Observable.fromCallable(Callable<List<Vehicle>> {
                    viewModel.vehicles.postValue(it)
                    it
                })
            })
            .observeOn(SchedulerProvider.mainThread())
        viewModel.vehiclesObservable?.let { observable ->
            val observer = createVehicleObserver()
            observable.subscribe(observer)
            // Adding the observer to the view model's disposables lets cancelLoading, refresh and
            // detach stop it.
            DisposableExtensions.addTo(observer, viewModel.disposables)
        }

    }

    /**
     * Only disposes subscriptions; onViewDetached clears the marker after calling this.
     */
    fun cancelLoading() {
        viewModel.disposables.clear()
    }


    /**
     * Stores the year, make and model of the newest vehicle, or -1 and empty strings for null. The
     * comparison is strict, so ties keep the earlier vehicle: years 2015, 2019, 2019 keep the
     * first 2019. An empty list writes nothing.
     */
    private fun saveNewestVehicleSpecs(vehicleList: List<Vehicle>?) {
        if (vehicleList != null) {
            var newestVehicle: Vehicle? = null
            vehicleList.forEach {
                if (newestVehicle == null || it.year > newestVehicle!!.year) {
                    newestVehicle = it
                }
            }
            newestVehicle?.let {
                dataManagerDelegate.setNewestVehicleYear(it.year)
                dataManagerDelegate.setNewestVehicleMake(it.make)
                dataManagerDelegate.setNewestVehicleModel(it.model)
            }
        } else {
            // Reset in case there are no vehicles
            dataManagerDelegate.setNewestVehicleYear(-1)
            dataManagerDelegate.setNewestVehicleMake("")
            dataManagerDelegate.setNewestVehicleModel("")
        }
    }

    fun selectVehicle(vehicle: Vehicle) {
        viewModel.selectedVehicle.value = vehicle
    }

    fun onCloseRequested() {
        garageDelegate.close()
    }

    /**
     * Reloads only when no load is in flight, for example after an error cleared the marker.
     */
    fun onRetry() {
        if (viewModel.vehiclesObservable == null) {
            loadVehicles()
        }
    }

    /**
     * Drops the repository cache and the shown list, then runs observeData. If a load is still in
     * flight, no new load starts.
     */
    fun onRefreshRequested() {
        garageRepositoryDelegate.clearCache()
        viewModel.vehicles.value = null
        observeData()
    }

    fun onAddFuelLogClicked() {
        garageDelegate.openAddFuelLog(viewModel.selectedVehicle.value?.id)
        analyticsDelegate.logEvent(FuelLogAddEvent(analyticsSource, "Button", false))
    }

    fun onAddVehicleClicked() {
        analyticsDelegate.logEvent(CarAddVehicleEvent(analyticsSource, "Button"))
        garageDelegate.openAddVehicle()
    }

    fun onEditVehicleClicked() {
        viewModel.selectedVehicle.value?.let { vehicle ->
            analyticsDelegate.logEvent(CarEditVehicleEvent(analyticsSource, "Button"))
            garageDelegate.openEditVehicle(vehicle.id)
        }
    }

    /**
     * Needs both a selected vehicle and a non-null id; otherwise nothing is logged or opened.
     */
    fun onRecallListClicked() {
        viewModel.selectedVehicle.value?.let { vehicle ->
            vehicle.id?.let { vehicleId ->
                analyticsDelegate.logEvent(CarRecallListEvent(analyticsSource, "Button"))
                garageDelegate.openRecallList(vehicleId)
            }
        }
    }

    /**
     * Unlike the recall list, this logs LogListEvent even when no vehicle id is available to open.
     */
    fun onLogListClicked() {
        viewModel.selectedVehicle.value?.let { vehicle ->
            vehicle.id?.let { vehicleId ->
                garageDelegate.openLogList(vehicleId = vehicleId)
            }
        }
        analyticsDelegate.logEvent(
            LogListEvent(
                analyticsSource,
                "Button"
            )
        )
    }

    /**
     * The first tap shows the overview and marks it seen; later taps open GasBack directly.
     */
    fun onGasBackBannerClicked() {
        analyticsDelegate.logEvent(
            GasBackBannerTappedEvent(
                analyticsSource, "GasBackDiscoveryBanner"
            )
        )
        if (dataManagerDelegate.hasSeenGasBackOverview()) {
            garageDelegate.openGasBack()
        } else {
            dataManagerDelegate.setGasBackOverviewSeen()
            analyticsDelegate.logEvent(
                GasBackOverviewEvent(
                    analyticsSource, "GasBackDiscoveryBanner"
                )
            )
            garageDelegate.openGasBackOverview()
        }
    }

    /**
     * Logged-out users get a signup prompt, and logged-in users with notifications off go to
     * settings. Otherwise only the tap is logged.
     */
    fun onNotifyClicked() {
        analyticsDelegate.logEvent(
            CarNotifyPressedEvent(analyticsSource, "Button")
        )
        if (!dataManagerDelegate.isLoggedIn()) {
            analyticsDelegate.logEvent(SignupPromptEvent(analyticsSource, "Button"))
            garageDelegate.showSignupPrompt()
        } else if (!garageDelegate.areNotificationsEnabled()) {
            garageDelegate.openNotificationSettings()
        }
    }

    fun onRecallDetailsClicked(recall: Recall) {
        analyticsDelegate.logEvent(
            CarRecallDetailsEvent(
                analyticsSource,
                "Cell"
            )
        )
        garageDelegate.openRecallDetails(recall.recallId, recall.vehicleId)
    }

    fun openVehicleLocation() {
        toastManagerDelegate.showToasts(MobileOrchestrationApi.AppLocation.CAR_VEHICLES)
    }

    /**
     * Request codes are matched literally. 535 with RESULT_OK repeats the notify flow, and 1703
     * reloads whatever the result code. 700 and 701 pass a make or model selection to the
     * add-vehicle view model.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            535 -> {
                if (resultCode == RESULT_OK) {
                    onNotifyClicked()
                }
            }
            1703 -> {
                onRefreshRequested()
            }
            700 -> {
                if (resultCode == RESULT_OK) {
                    val mavName = data?.getStringExtra("MAKE_SEARCH_KEY")
                    // A missing intent or extra yields -1, so a selection is set only when an id
                    // of 0 or more and a name both come back.
                    val mavId = data?.getIntExtra("MAKE_ID_KEY", -1) ?: -1
                    if (mavId > -1 && mavName != null) {
                        addVehicleViewModel.makeSelection.value =
                            VehicleMake(mavId, mavName)
                    }
                }
            }
            701 -> {
                if (resultCode == RESULT_OK) {
                    val mavName = data?.getStringExtra("model_name")
                    val mavId = data?.getIntExtra("model_id", -1) ?: -1
                    if (mavId > -1 && mavName != null) {
                        addVehicleViewModel.modelSelection.value =
                            VehicleModel(mavId, mavName)
                    }
                }
            }
            // Passes the selected vehicle's id, possibly null, to the delegate.
            45551 -> {
                if (resultCode == RESULT_OK) {
                    val vehicleId = viewModel.selectedVehicle.value?.id
                    garageDelegate.onAddVehicleResult(vehicleId)
                }
            }
        }
    }

    override fun onViewAttached() {
        observeData()
    }

    /**
     * Stops the load and clears the marker, so the next onViewAttached loads again.
     */
    override fun onViewDetached() {
        cancelLoading()
        viewModel.vehiclesObservable = null
    }
}
