/*
 * A compound LinearLayout that shows the chosen vehicle's name and photo and hosts the
 * fuel-efficiency section, passing user input to an injected VehiclePresenter. The constructor
 * inflates the layout, injects dependencies, and wires the section's callbacks and the two vehicle
 * clicks to presenter methods. The presenter drives the view back through the delegate overrides
 * for image, name and focus. The public pass-through methods let the host set mileage, odometer
 * unit and fuel-economy state directly on the section. Calling init runs presenter.init and then
 * hands the host's listener to the presenter.
 */
package com.solbetor.mobile.garage.logs.fuel.add.redesigned.vehicleView

import android.app.Application
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.support.v7.app.AppCompatActivity
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import unnamed.AnalyticsSource
import com.solbetor.mobile.common.ui.components.ViewUnbinder
import unnamed.ViewModelDelegate
import com.solbetor.mobile.garage.logs.fuel.add.redesigned.vehicleView.redesignedfuelefficiencyview.RedesignedFuelEfficiencySectionView
import com.solbetor.mobile.garage.repository.entities.Vehicle
import javax.inject.Inject
import kotlinx.android.synthetic.main.component_vehicle_view.view.*
import unnamed.GlideApp
import unnamed.R
import unnamed.VehicleImage
import unnamed.ViewInjector
import com.solbetor.mobile.common.utils.ViewUtils

class VehicleView : LinearLayout, VehicleDelegate, ViewModelDelegate, RedesignedFuelEfficiencySectionView.Listener {

    @Inject
    internal lateinit var presenter: VehiclePresenter

    @Inject
    internal lateinit var application: Application

    private val unbinder = ViewUnbinder()
    private var listener: VehicleViewListener? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle) {
        LayoutInflater.from(context).inflate(R.layout.component_vehicle_view, this, true)
        // Fills the lateinit presenter and application fields; the lambdas below read presenter
        // only when they fire, so it must be injected before any user input arrives.
        ViewInjector.inject(this)
        // setCallbacks takes its six lambdas by position, so each slot must stay in the same order
        // as the matching presenter handler.
        redesignedFuelEfficiencySectionView.setCallbacks(
            { isChecked -> presenter.fuelEfficiencySwitchChanged(isChecked) },
            { vehicleMileage -> presenter.onFuelEfficiencyMileageChanged(vehicleMileage) },
            { isChecked -> presenter.onDidNotFillTankCheckChanged(isChecked) },
            { isChecked -> presenter.onMissedLastFillUpCheckChanged(isChecked) },
            { presenter.onMileageOdometerUnitChanged() },
            { vehicleMileage -> presenter.onMileageViewModelUpdated(vehicleMileage) }
        )
        // Registers this view as the section's Listener, so section events reach the presenter
        // through this view's overrides.
        redesignedFuelEfficiencySectionView.setListener(this)
        // The edit button and the vehicle image both call the same presenter.selectVehicleClicked;
        // unbinder keeps both bindings.
        ViewUtils.bindClick(editVehicle, unbinder) {
            presenter.selectVehicleClicked()
        }
        ViewUtils.bindClick(vehicleImageContainer, unbinder) {
            presenter.selectVehicleClicked()
        }
    }

    fun getAnalyticsSource(): AnalyticsSource {
        // This is an unchecked cast, so it throws ClassCastException when the hosting context does
        // not implement AnalyticsSource.
        return context as AnalyticsSource
    }

    // Scoped to the hosting activity when there is one, otherwise created from the application
    override fun <T : ViewModel> getViewModel(clazz: Class<T>): ViewModel {
        // The safe cast yields null for any context that is not an AppCompatActivity, such as a
        // wrapped context. Each call then creates a new instance through the factory, and that
        // instance is never cached.
        return (context as? AppCompatActivity)?.let {
            ViewModelProviders.of(it).get(clazz)
        } ?: ViewModelProvider.AndroidViewModelFactory(application).create(clazz)
    }

    override fun setVehicleDefaultImage() {
        ViewUtils.hideImage(customCarImageView)
        ViewUtils.showImage(defaultCarImageView)
    }

    override fun setVehicleCustomImage(vehicle: Vehicle) {
        ViewUtils.hideImage(defaultCarImageView)
        // Clearing first stops the previous vehicle's photo from showing while the new one loads.
        // The placeholder shows until Glide delivers the image, and the pixel dimensions are
        // truncated to whole pixels by toInt.
        ViewUtils.clearImage(customCarImageView)
        GlideApp.with(context.applicationContext)
            .load(VehicleImage.imageUrl(vehicle))
            .override(resources.getDimension(R.dimen.vehicle_photo_width).toInt(), resources.getDimension(R.dimen.vehicle_photo_height).toInt())
            .placeholder(R.drawable.toast_car_background)
            .into(customCarImageView)
    }

    override fun focusMileageView() {
        mileageView.requestFocus()
    }

    fun vehicleSelected() {
        presenter.vehicleSelected()
    }

    override fun openDidNotFillupHelpModal() {
        presenter.openDidNotFillupHelpModal()
    }

    override fun openMissedLastFillupHelpModal() {
        presenter.openMissedLastFillupHelpModal()
    }

    override fun setVehicleName(vehicleName: String) {
        vehicleNameTextOverlay.text = vehicleName
    }

    fun setVehicleMileage(vehicleMileage: Int, odometerUnit: String) {
        redesignedFuelEfficiencySectionView.setVehicleMileage(vehicleMileage, odometerUnit)
    }

    fun clearVehicleMileage() {
        redesignedFuelEfficiencySectionView.clearVehicleMileage()
    }

    fun turnFuelEconomyOff() {
        redesignedFuelEfficiencySectionView.turnFuelEconomyOff()
    }

    fun turnFuelEconomyOn() {
        redesignedFuelEfficiencySectionView.turnFuelEconomyOn()
    }

    fun isFuelEfficiencyDataValid(): Boolean {
        return redesignedFuelEfficiencySectionView.isFuelEfficiencyDataValid()
    }

    fun setupChoicesForFuelEfficiencyView(recordedLastFill: Boolean, wasFilled: Boolean) {
        redesignedFuelEfficiencySectionView.setupChoicesForFuelEfficiencyView(recordedLastFill, wasFilled)
    }

    /**
     * This is only called from init; it keeps a local copy and gives the same listener to the
     * presenter.
     */
    private fun setListener(listener: VehicleViewListener) {
        presenter.setListener(listener)
        this.listener = listener
    }

    override fun onSaveClicked() {
        presenter.onSaveClicked()
    }

    fun init(listener: VehicleViewListener) {
        // presenter.init runs before setListener, so the presenter receives the listener only
        // after its own init has finished.
        presenter.init()
        setListener(listener)
    }

    fun updateOdometerUnit(odometerUnit: String) {
        redesignedFuelEfficiencySectionView.updateOdometerUnit(odometerUnit)
    }

    /**
     * The host implements this interface to receive save, vehicle-selection, help-modal and
     * fuel-efficiency events; it reaches the presenter through init.
     */
    interface VehicleViewListener {
        fun saveButtonClicked()
        fun fuelEfficiencySwitchChanged(checked: Boolean)
        fun onFuelEfficiencyMileageChanged(vehicleMileage: Int?)
        fun onMileageViewModelUpdated(vehicleMileage: Int?)
        fun onDidNotFillTankCheckChanged(checked: Boolean)
        fun onMissedLastFillUpCheckChanged(checked: Boolean)
        fun selectVehicleClicked()
        fun openDidNotFillupHelpModal()
        fun openMissedLastFillupHelpModal()
        fun onMileageOdometerUnitChanged()
    }
}
