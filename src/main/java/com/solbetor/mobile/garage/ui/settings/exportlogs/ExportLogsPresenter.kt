/*
 * Runs a screen that exports either one vehicle's fuel logs or the account's drives for years the
 * user picks. It observes the owner's lifecycle: onCreate checks the login, then sets up the
 * title, vehicle selector, year buttons and email, and onDestroy disposes every subscription held
 * in the shared CompositeDisposable. The chosen vehicle, years, email and pending export request
 * are kept in ExportLogsViewModel rather than in the presenter, and onCreate resubscribes to a
 * request still stored there. onExportClick validates the inputs, stores a repository Single and
 * hands off to loadLogsAvailability, which shows progress and reports the result to the view.
 */
package com.solbetor.mobile.garage.ui.settings.exportlogs

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.analytics.events.CarAddVehicleEvent
import com.solbetor.mobile.analytics.events.DrivesExportedEvent
import com.solbetor.mobile.analytics.events.FuelLogsExportedEvent
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.entities.garage.ExportMode
import com.solbetor.mobile.common.entities.garage.LogsAvailabilityYears
import com.solbetor.mobile.common.entities.garage.OdometerUnitType
import com.solbetor.mobile.common.entities.garage.Vehicle
import com.solbetor.mobile.common.utils.DistanceUtils
import com.solbetor.mobile.common.utils.GarageRepositoryDelegate
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.subscribeBy
import java.util.concurrent.TimeUnit
import org.threeten.bp.LocalDateTime
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import unnamed.VehicleNameFormatter
import unnamed.ViewModelDelegate

class ExportLogsPresenter(
        private val delegate: ExportLogsView,
        private val dataManagerDelegate: DataManagerDelegate,
        private val lifecycleOwner: LifecycleOwner,
        private val viewModelDelegate: ViewModelDelegate,
        private val garageRepositoryDelegate: GarageRepositoryDelegate,
        private val exportMode: ExportMode,
        private val analyticsDelegate: AnalyticsDelegate,
        private val analyticsSource: AnalyticsSource) : DefaultLifecycleObserver {

    /**
     * Obtained on first use through viewModelDelegate, so the view model is only fetched once a
     * callback or click needs it.
     */
    private val viewModel: ExportLogsViewModel by lazy {
        viewModelDelegate.getViewModel(ExportLogsViewModel::class.java) as ExportLogsViewModel
    }

    private val disposables = CompositeDisposable()

    init {
        // Registering in init means callers never wire the lifecycle themselves; addObserver also
        // delivers onCreate if the owner has already reached that state.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * In fuel-log mode the label depends on whether vehicles exist, while drives need no vehicle.
     * loadVehicles calls this again after it learns there are none.
     */
    private fun handleExportMode() {
        when (exportMode) {
            ExportMode.FUEL_LOGS -> checkLogsState()
            ExportMode.DRIVES -> delegate.showExportReadyLabel()
        }
    }

    private fun bindAccountEmail() {
        val member = dataManagerDelegate.getCurrentMember()
        val email = member?.addressInfo?.email
        viewModel.setEmail(email)
        delegate.setEmail(email)
    }

    private fun showTitle() {
        when (exportMode) {
            ExportMode.DRIVES -> delegate.setSecondaryExportTitle()
            ExportMode.FUEL_LOGS -> delegate.setExportTitle()
        }
    }

    private fun loadVehicles() {
        when (exportMode) {
            ExportMode.FUEL_LOGS -> {
                val disposable = garageRepositoryDelegate.getVehicles()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                // The three handlers are error, completion and item, in that order. On error the
                // screen shows a toast and closes.
                disposables.add(disposable.subscribeBy({
                    delegate.showErrorToast()
                    delegate.finish()
                }, {
                    // The null check keeps a completion that follows a delivered list from hiding
                    // the selector. It acts only when no vehicle was ever selected, then marks the
                    // account as having none and re-runs handleExportMode, which hides the export
                    // options.
                    if (viewModel.getSelectedVehicle() == null) {
                        viewModel.setHasVehicles(false)
                        delegate.hideVehicleSelector()
                        delegate.showNoVehiclesView()
                        handleExportMode()
                    }
                }) {
                    // An empty list changes nothing. A vehicle kept in the view model from before
                    // is preferred over the first one in the list.
                    if (it.isNotEmpty()) {
                        if (viewModel.getSelectedVehicle() == null) {
                            viewModel.setSelectedVehicle(it.first())
                        }
                        selectVehicle(viewModel.getSelectedVehicle()!!)
                    }
                })
            }
            ExportMode.DRIVES -> delegate.hideVehicleSelector()
        }
    }

    private fun populateYears() {
        // Buttons run from the current year down to the minimum, so a current year three past the
        // minimum gives four buttons, newest first.
        val currentYear = LocalDateTime.now().year
        // Earliest year offered for export
        val minYear = if (exportMode == ExportMode.FUEL_LOGS) 2018 else 2017

        for (year in currentYear downTo minYear) {
            delegate.addYearButton(year)
            // Re-marks years that the view model already held, so selections are restored when the
            // screen is recreated.
            if (viewModel.getSelectedYears().contains(year)) delegate.selectYear(year)
        }
    }

    private fun checkLogsState() {
        if (!viewModel.hasVehicles()) {
            delegate.hideExportOptions()
        } else {
            delegate.showExportReadyLabel()
        }
    }

    private fun loadLogsAvailability() {
        delegate.showLoadingOverlay()
        delegate.showExportingLabel()
        viewModel.getExportRequest()
                ?.delay(300, TimeUnit.MILLISECONDS)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(Consumer {
                    // Clearing the stored request means the next click builds a new one and
                    // onCreate will not resubscribe to a finished export.
                    viewModel.setExportRequest(null)
                    delegate.hideLoadingOverlay()
                    delegate.showExportReadyLabel()

                    if (it.years.haveLogs.isNotEmpty()) {
                        delegate.showExportComplete(it.years.haveLogs)

                        // joinToString separates with a comma and a space, so removing the spaces
                        // leaves an ascending, comma-only list for the analytics event.
                        val years = it.years.haveLogs.sorted().joinToString().replace(" ", "")
                        when (exportMode) {
                            ExportMode.DRIVES -> analyticsDelegate.logEvent(DrivesExportedEvent(analyticsSource, "Button", years))
                            ExportMode.FUEL_LOGS -> analyticsDelegate.logEvent(FuelLogsExportedEvent(analyticsSource, "Button", years))
                        }
                    } else {
                        when (exportMode) {
                            ExportMode.DRIVES -> delegate.showNoExportsDialog()
                            ExportMode.FUEL_LOGS -> delegate.showNoExportsDialog()
                        }
                    }
                }, Consumer {
                    // The failure path also clears the request, so a retry creates a fresh one
                    // instead of reusing the failed Single.
                    viewModel.setExportRequest(null)
                    delegate.hideLoadingOverlay()
                    delegate.showExportReadyLabel()
                    delegate.showExportFailedDialog()
                })
                ?.addTo(disposables)
    }

    override fun onCreate(owner: LifecycleOwner) {
        // Without a logged-in member the screen closes before any setup or subscription happens.
        if (!dataManagerDelegate.isLoggedIn() || dataManagerDelegate.getCurrentMember() == null) {
            delegate.finish()
            return
        }

        showTitle()
        handleExportMode()
        loadVehicles()
        populateYears()
        bindAccountEmail()

        // A request still stored here was pending before the screen was recreated, so subscribing
        // again shows its result.
        if (viewModel.getExportRequest() != null) {
            loadLogsAvailability()
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Under RxJava's rules, anything added to the composite after this is disposed at once.
        disposables.dispose()
    }

    fun onAddVehicleClick() {
        analyticsDelegate.logEvent(CarAddVehicleEvent(analyticsSource, "Button"))
        delegate.openAddVehicle()
    }

    fun onAccountClick() {
        val member = dataManagerDelegate.getCurrentMember()
        if (member == null) {
            delegate.showErrorToast()
        } else {
            delegate.startMemberFlow(member)
        }
    }

    /**
     * Each check shows the same warning and stops. Fuel logs need a vehicle, and both modes need
     * at least one year and an email.
     */
    fun onExportClick() {
        if (exportMode == ExportMode.FUEL_LOGS && !viewModel.hasVehicles()) {
            delegate.showWarningToast()
            return
        }

        if (viewModel.getSelectedYears().size == 0) {
            delegate.showWarningToast()
            return
        }

        if (viewModel.getEmail() == null) {
            delegate.showWarningToast()
            return
        }

        // An existing request is reused rather than replaced, and loadLogsAvailability subscribes
        // to it again.
        if (viewModel.getExportRequest() == null) {
            val logsAvailability: Single<LogsAvailabilityYears>? = when (exportMode) {
                ExportMode.FUEL_LOGS -> garageRepositoryDelegate.exportVehicleLogs(viewModel.getSelectedYears(), viewModel.getSelectedVehicle()?.id ?: "")
                // Drives are exported in the user's chosen distance unit, converted to the
                // matching odometer unit type.
                ExportMode.DRIVES -> garageRepositoryDelegate.exportLogsInUnit(viewModel.getSelectedYears(), OdometerUnitType.fromSelectedDistanceUnit(DistanceUtils.getSelectedDistanceUnit()))
                else -> null
            }
            viewModel.setExportRequest(logsAvailability)
        }

        loadLogsAvailability()
    }

    fun refreshAccountEmail() {
        bindAccountEmail()
    }

    fun selectVehicle(vehicle: Vehicle) {
        viewModel.setSelectedVehicle(vehicle)
        delegate.setVehicleName(VehicleNameFormatter.format(vehicle))
    }

    fun onInfoClick() {
        delegate.openExportDestination()
    }

    /**
     * Toggles the year's membership in the view model's list and in the view. Sorting after each
     * change keeps the list ascending.
     */
    fun toggleYear(year: Int) {
        if (viewModel.getSelectedYears().contains(year)) {
            viewModel.getSelectedYears().remove(year)
            delegate.deselectYear(year)
        } else {
            viewModel.getSelectedYears().add(year)
            delegate.selectYear(year)
        }

        viewModel.getSelectedYears().sort()
    }
}
