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
import io.reactivex.rxjava3.core.t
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
     * Lazy, so the view model is fetched on first use rather than at construction.
     */
    private val viewModel: ExportLogsViewModel by lazy {
        viewModelDelegate.getViewModel(ExportLogsViewModel::class.java) as ExportLogsViewModel
    }

    private val disposables = CompositeDisposable()

    init {
        // Registering here lets the owner's lifecycle drive onCreate and onDestroy.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    private fun handleExportMode() {
        when (exportMode) {
            ExportMode.FUEL_LOGS -> checkLogsState()
            ExportMode.DRIVES -> delegate.showDrivesOptions()
        }
    }

    private fun bindAccountEmail() {
        val member = dataManagerDelegate.getMember()
        val email = member?.addressInfo?.email
        viewModel.setEmail(email)
        delegate.showEmail(email)
    }

    private fun showTitle() {
        when (exportMode) {
            ExportMode.DRIVES -> delegate.showDrivesTitle()
            ExportMode.FUEL_LOGS -> delegate.showFuelLogsTitle()
        }
    }

    private fun loadVehicles() {
        when (exportMode) {
            ExportMode.FUEL_LOGS -> {
                val disposable = garageRepositoryDelegate.getVehicles()
                        .w0(Schedulers.b())
                        .h0(AndroidSchedulers.mainThread())
                disposables.a(disposable.f({
                    delegate.showError()
                    delegate.finish()
                }, {
                    // A null selection means no non-empty list chose a vehicle, so show the
                    // add-vehicle state and re-run the mode handler to swap the export options for
                    // the no-vehicle message.
                    if (viewModel.getSelectedVehicle() == null) {
                        viewModel.setHasVehicles(false)
                        delegate.hideVehicleName()
                        delegate.showAddVehicleButton()
                        handleExportMode()
                    }
                }) {
                    if (it.isNotEmpty()) {
                        // Keep a vehicle already held by the view model, such as one chosen before
                        // recreation; otherwise default to the first in the list.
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
        val currentYear = LocalDateTime.now().year
        // Earliest year offered for export
        val minYear = if (exportMode == ExportMode.FUEL_LOGS) 2018 else 2017

        // Years run newest first, from the current year down to the mode's minimum.
        for (year in currentYear downTo minYear) {
            delegate.addYear(year)
            // Re-highlight years the view model already holds, so a selection survives recreation.
            if (viewModel.getSelectedYears().contains(year)) delegate.selectYear(year)
        }
    }

    private fun checkLogsState() {
        if (!viewModel.hasVehicles()) {
            delegate.showNoVehicleMessage()
        } else {
            delegate.showExportOptions()
        }
    }

    private fun loadLogsAvailability() {
        delegate.showLoading()
        viewModel.getExportRequest()
                ?.g(300, TimeUnit.MILLISECONDS)
                ?.M(Schedulers.b())
                ?.z(AndroidSchedulers.mainThread())
                ?.K(Consumer {
                    // Clear the stored request on both outcomes, so the next export click builds a
                    // fresh one.
                    viewModel.setExportRequest(null)
                    delegate.hideLoading()

                    // An empty list means nothing to export; the screen stays open and shows the
                    // mode's empty message.
                    if (it.years.haveLogs.isNotEmpty()) {
                        delegate.showExportSuccess(it.years.haveLogs)
                        delegate.finish()

                        // The years are sorted and joined with the spaces removed, e.g. haveLogs
                        // [2020, 2018] gives "2018,2020".
                        val years = it.years.haveLogs.sorted().joinToString().replace(" ", "")
                        when (exportMode) {
                            ExportMode.DRIVES -> analyticsDelegate.logEvent(DrivesExportedEvent(analyticsSource, "Button", years))
                            ExportMode.FUEL_LOGS -> analyticsDelegate.logEvent(FuelLogsExportedEvent(analyticsSource, "Button", years))
                        }
                    } else {
                        when (exportMode) {
                            ExportMode.DRIVES -> delegate.showNoDrives()
                            ExportMode.FUEL_LOGS -> delegate.showNoFuelLogs()
                        }
                    }
                }, Consumer {
                    viewModel.setExportRequest(null)
                    delegate.hideLoading()
                    delegate.showError()
                })
                ?.a(disposables)
    }

    override fun onCreate(owner: LifecycleOwner) {
        // The screen needs a signed-in member; close it otherwise.
        if (!dataManagerDelegate.isLoggedIn() || dataManagerDelegate.getMember() == null) {
            delegate.finish()
            return
        }

        showTitle()
        handleExportMode()
        loadVehicles()
        populateYears()
        bindAccountEmail()

        // A pending export request lives in the view model, so a recreated screen resumes it here
        // instead of waiting for another click.
        if (viewModel.getExportRequest() != null) {
            loadLogsAvailability()
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Dispose all subscriptions with the screen, so no callback reaches a destroyed view.
        disposables.dispose()
    }

    fun onAddVehicleClick() {
        analyticsDelegate.logEvent(CarAddVehicleEvent(analyticsSource, "Button"))
        delegate.openAddVehicle()
    }

    fun onAccountClick() {
        val member = dataManagerDelegate.getMember()
        if (member == null) {
            delegate.showError()
        } else {
            delegate.openAccount(member)
        }
    }

    fun onExportClick() {
        // Checks run in this order, so only the first failing condition shows an error; a vehicle
        // is required only for fuel logs.
        if (exportMode == ExportMode.FUEL_LOGS && !viewModel.hasVehicles()) {
            delegate.showVehicleRequiredError()
            return
        }

        if (viewModel.getSelectedYears().size == 0) {
            delegate.showNoYearSelectedError()
            return
        }

        if (viewModel.getEmail() == null) {
            delegate.showEmailRequiredError()
            return
        }

        // Reuse an in-flight request so repeated clicks do not start a second export.
        if (viewModel.getExportRequest() == null) {
            val logsAvailability: t<LogsAvailabilityYears>? = when (exportMode) {
                ExportMode.FUEL_LOGS -> garageRepositoryDelegate.exportVehicleLogs(viewModel.getSelectedYears(), viewModel.getSelectedVehicle()?.id ?: "")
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
        delegate.setVehicleName(VehicleNameFormatter.getDisplayName(vehicle))
    }

    fun onInfoClick() {
        delegate.showInfo()
    }

    fun toggleYear(year: Int) {
        if (viewModel.getSelectedYears().contains(year)) {
            viewModel.getSelectedYears().remove(year)
            delegate.deselectYear(year)
        } else {
            viewModel.getSelectedYears().add(year)
            delegate.selectYear(year)
        }

        // Keep the selected years in ascending order after each toggle.
        viewModel.getSelectedYears().sort()
    }
}
