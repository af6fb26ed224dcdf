/*
 * Connects the vehicle section of the add-fuel-log screen to its host: events arrive through its
 * methods and are forwarded to a VehicleViewListener, while the delegate updates the views. The
 * chosen vehicle is kept in the shared AddFuelLogViewModel. Tied to a lifecycle owner, it loads
 * the vehicle list on create and cancels that load on destroy or detach.
 */
package com.solbetor.mobile.garage.ui.logs.fuel.add.vehicle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.solbetor.mobile.common.di.CrashReporter as CrashUtilsDelegate
import unnamed.ViewModelDelegate
import com.solbetor.mobile.common.utils.GarageRepositoryDelegate
import com.solbetor.mobile.common.entities.garage.Vehicle
import com.solbetor.mobile.garage.ui.logs.fuel.add.AddFuelLogViewModel
import com.solbetor.mobile.garage.ui.logs.fuel.add.vehicle.VehicleView.VehicleViewListener
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.schedulers.Schedulers
import unnamed.VehicleNameFormatter

class VehiclePresenter(
    private val delegate: VehicleDelegate,
    private val viewModelDelegate: ViewModelDelegate,
    private val garageRepositoryDelegate: GarageRepositoryDelegate,
    private val crashUtilsDelegate: CrashUtilsDelegate,
    lifecycleOwner: LifecycleOwner
) :
    LifecycleObserver {

    private val compositeDisposable = CompositeDisposable()
    /**
     * Looked up on first use rather than at construction, so the delegate need not supply the view
     * model until a method touches it.
     */
    private val viewModel by lazy {
        viewModelDelegate.getViewModel(AddFuelLogViewModel::class.java) as AddFuelLogViewModel
    }

    /**
     * Null until init or bind sets it, so every forwarding method called before that does nothing.
     */
    private var listener: VehicleViewListener? = null
    private var vehicles: List<Vehicle>? = null

    init {
        // Registering here is what makes the ON_CREATE and ON_DESTROY handlers run; an owner
        // already past creation replays ON_CREATE to the new observer at once.
        lifecycleOwner.lifecycle.addObserver(this@VehiclePresenter)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        // The list is fetched on the io scheduler and stored on the main thread; a failure is only
        // reported to the crash reporter, leaving vehicles null.
        garageRepositoryDelegate.getVehicles()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ vehicles = it }, { crashUtilsDelegate.logException(it) })
            .addTo(compositeDisposable)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // After dispose the composite stays closed, so anything added to it later is disposed at
        // once.
        compositeDisposable.dispose()
    }

    fun onMileageOdometerUnitChanged() {
        delegate.updateOdometerUnit()

        delegate.updateMileage()
    }

    internal fun fuelEfficiencySwitchChanged(checked: Boolean) {
        listener?.fuelEfficiencySwitchChanged(checked)
    }

    internal fun onFuelEfficiencyMileageChanged(vehicleMileage: Int?) {
        listener?.onFuelEfficiencyMileageChanged(vehicleMileage)
    }

    internal fun onDidNotFillTankCheckChanged(checked: Boolean) {
        listener?.onDidNotFillTankCheckChanged(checked)
    }

    internal fun onMissedLastFillUpCheckChanged(checked: Boolean) {
        listener?.onMissedLastFillUpCheckChanged(checked)
    }

    internal fun init(listener: VehicleView.VehicleViewListener) {
        this.listener = listener

        delegate.initViews()

        // The name is set only when the view model already holds a vehicle; with none selected,
        // nothing is set here.
        viewModel.getSelectedVehicle()?.let { vehicle -> delegate.setVehicleName(VehicleNameFormatter.format(vehicle)) }
    }

    /**
     * Through bind, this reaches the host's showVehicleSheet.
     */
    fun vehicleSelectorClicked() {
        listener?.onMileageViewModelUpdated()
    }

    fun onMileageViewModelUpdated(vehicleMileage: Int?) {
        listener?.onMileageOdometerUnitChanged(vehicleMileage)
    }

    internal fun vehicleSelected(vehicle: Vehicle) {
        // The view model is updated first, so a later attach or init reads this same vehicle back.
        viewModel.selectVehicle(vehicle)
        delegate.setVehicleName(VehicleNameFormatter.format(vehicle))
    }

    internal fun saveLog() {
        listener?.saveLog()
    }

    /** The page's events go to the screen; the vehicle given (if any) is the selected one. */
    fun bind(host: VehicleView.VehicleListener, vehicle: Vehicle?) {
        // The host's callbacks are adapted to VehicleViewListener and passed to init, which sets
        // up the views before any vehicle is applied.
        init(object : VehicleViewListener {
            override fun fuelEfficiencySwitchChanged(checked: Boolean) = host.onOdometerToggled(checked)
            override fun onFuelEfficiencyMileageChanged(vehicleMileage: Int?) = host.onVehicleMileageEntered(vehicleMileage)
            // the switches say "I did not fill my tank" and "I missed logging my last fill-up": on is a tank not filled,
            // a fill-up not logged
            override fun onDidNotFillTankCheckChanged(checked: Boolean) = host.onFullTankToggled(!checked)
            override fun onMissedLastFillUpCheckChanged(checked: Boolean) = host.onAutoFillToggled(!checked)
            override fun onMileageViewModelUpdated() = host.showVehicleSheet()
            override fun onMileageOdometerUnitChanged(vehicleMileage: Int?) = host.onVehicleMileageChanged(vehicleMileage)
            override fun saveLog() = host.onNextPressed()
        })
        // A given vehicle replaces the name init showed; for null, the view model's current
        // selection stays.
        vehicle?.let { vehicleSelected(it) }
    }

    /** Shown again on the page, the selected vehicle's name is brought up to date. */
    fun attach() {
        viewModel.getSelectedVehicle()?.let { delegate.setVehicleName(VehicleNameFormatter.format(it)) }
    }

    /**
     * clear cancels the pending load but, unlike onDestroy, leaves the composite usable.
     */
    fun detach() = compositeDisposable.clear()

    fun onVehicleSet(vehicle: Vehicle) = vehicleSelected(vehicle)

    /**
     * Only the mileage is refreshed here; the odometer unit is refreshed only through
     * onMileageOdometerUnitChanged.
     */
    fun onSectionChanged() = delegate.updateMileage()
}
