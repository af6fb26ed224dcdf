/*
 * Wraps a vehicle-and-fuel-efficiency form section in a LinearLayout that inflates its own layout
 * and sends user events to an injected VehiclePresenter. Taps on the vehicle selector and the six
 * fuel efficiency callbacks go to the presenter. The presenter drives the screen back through the
 * show, set, check and focus methods, most of which delegate to the same fuel efficiency section.
 * Window attach and detach are passed on to the presenter, so it must be injected before the view
 * is bound or attached.
 */
package com.solbetor.mobile.garage.ui.logs.fuel.add.vehicle

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.solbetor.mobile.common.entities.garage.Vehicle
import com.solbetor.mobile.common.utils.KeyboardUtils
import com.solbetor.mobile.common.utils.ViewUtils
import com.solbetor.mobile.garage.ui.components.VehicleSelector
import com.solbetor.mobile.garage.ui.logs.fuel.add.vehicle.fuelefficiency.FuelEfficiencySectionView
import com.solbetor.ui.components.AppCompatTypeFaceEditText
import javax.inject.Inject
import unnamed.AnalyticsSource
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import unnamed.LayoutIds3
import unnamed.ViewBinder
import unnamed.ViewIds3

class VehicleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    LinearLayout(context, attrs, defStyle),
    FilterSectionView,
    VehicleDelegate,
    FuelEfficiencySectionView.FuelEfficiencySectionListener {

    /**
     * Only callbacks and later methods read this, never init itself, so it can be set after
     * construction as long as that happens before the first click, bind or attach; any earlier
     * read throws UninitializedPropertyAccessException.
     */
    @Inject
    internal lateinit var presenter: VehiclePresenter
    private val disposables = CompositeDisposable()

    init {
        // Inflating with attachToRoot true makes this LinearLayout the parent of the layout, so
        // the findViewById calls below search its children.
        LayoutInflater.from(context).inflate(LayoutIds3.view_vehicle, this, true)
        ViewBinder.bind(this)

        val vehicleSelectorLayout = findViewById<VehicleSelector>(ViewIds3.vehicleSelector)
        ViewUtils.clicks(vehicleSelectorLayout).subscribe { presenter.vehicleSelectorClicked() }.addTo(disposables)

        val fuelEfficiencyView = findViewById<FuelEfficiencySectionView>(ViewIds3.fuelEfficiencySection)
        // The six lambdas are passed by position, so reordering them here or in bindListeners
        // would send events to the wrong presenter method.
        fuelEfficiencyView.bindListeners(
            { presenter.fuelEfficiencySwitchChanged(it) },
            { presenter.onFuelEfficiencyMileageChanged(it) },
            { presenter.onDidNotFillTankCheckChanged(it) },
            { presenter.onMissedLastFillUpCheckChanged(it) },
            { presenter.onMileageOdometerUnitChanged() },
            { presenter.onMileageViewModelUpdated(it) }
        )
        // Registers this view for onSectionChanged, which is passed straight to the presenter.
        fuelEfficiencyView.setListener(this)
    }

    /**
     * The vehicle may be null; the presenter receives it together with the listener as given.
     */
    fun bind(listener: VehicleListener, vehicle: Vehicle?) {
        presenter.bind(listener, vehicle)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter.attach()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter.detach()
    }

    /**
     * The answer comes entirely from the fuel efficiency section.
     */
    fun shouldAllowSubmit() = findViewById<FuelEfficiencySectionView>(ViewIds3.fuelEfficiencySection).shouldAllowSubmit()

    fun setVehicle(vehicle: Vehicle) {
        presenter.onVehicleSet(vehicle)
    }

    override fun onSectionChanged() {
        presenter.onSectionChanged()
    }

    /**
     * Casts the hosting context, so a host that is not an AnalyticsSource throws
     * ClassCastException here.
     */
    fun getAnalyticsSource() = context as AnalyticsSource

    fun showMileageAndUnits(vehicleMileage: Int, odometerUnit: String) {
        findViewById<FuelEfficiencySectionView>(ViewIds3.fuelEfficiencySection).showMileageAndUnits(vehicleMileage, odometerUnit)
    }

    fun setFillUpState(recordedLastFill: Boolean, wasFilled: Boolean) {
        findViewById<FuelEfficiencySectionView>(ViewIds3.fuelEfficiencySection).setFillUpState(recordedLastFill, wasFilled)
    }

    fun uncheckFuelEconomySwitch() {
        findViewById<FuelEfficiencySectionView>(ViewIds3.fuelEfficiencySection).uncheckFuelEconomySwitch()
    }

    fun checkFuelEconomySwitch() {
        findViewById<FuelEfficiencySectionView>(ViewIds3.fuelEfficiencySection).checkFuelEconomySwitch()
    }

    /**
     * Focuses the mileage field directly by id, unlike updateMileage, which asks the section to
     * focus its own input.
     */
    override fun focusMileageInput() {
        findViewById<AppCompatTypeFaceEditText>(ViewIds3.mileageView).requestFocus()
    }

    fun setUnits(odometerUnit: String) {
        findViewById<FuelEfficiencySectionView>(ViewIds3.fuelEfficiencySection).setUnits(odometerUnit)
    }

    override fun hideKeyboard() {
        // If the context is not an Activity, for example a wrapper context, the safe cast yields
        // null and nothing happens.
        KeyboardUtils.hideKeyboard(context as? Activity ?: return)
    }

    override fun initViews() = uncheckFuelEconomySwitch()

    override fun updateOdometerUnit() = findViewById<FuelEfficiencySectionView>(ViewIds3.fuelEfficiencySection).showUnits()

    override fun updateMileage() = findViewById<FuelEfficiencySectionView>(ViewIds3.fuelEfficiencySection).focusMileageInput()

    override fun setVehicleName(vehicleName: String) {
        findViewById<VehicleSelector>(ViewIds3.vehicleSelector).value = vehicleName
    }


    /** What the page's presenter tells the screen. */
    interface VehicleViewListener {
        fun fuelEfficiencySwitchChanged(checked: Boolean)
        fun onFuelEfficiencyMileageChanged(vehicleMileage: Int?)
        fun onDidNotFillTankCheckChanged(checked: Boolean)
        fun onMissedLastFillUpCheckChanged(checked: Boolean)
        fun onMileageViewModelUpdated()
        fun onMileageOdometerUnitChanged(vehicleMileage: Int?)
        fun saveLog()
    }

    interface VehicleListener {
        fun onCancelRequested()
        fun onNextPressed()
        fun onVehicleMileageChanged(odometer: Int?)
        fun onVehicleMileageEntered(mileage: Int?)
        fun onFullTankToggled(checked: Boolean)
        fun onAutoFillToggled(checked: Boolean)
        fun onOdometerToggled(enabled: Boolean)
        fun showVehicleSheet()
    }
}
