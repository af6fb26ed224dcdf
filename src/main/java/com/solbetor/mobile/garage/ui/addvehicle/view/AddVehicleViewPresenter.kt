package com.solbetor.mobile.garage.ui.addvehicle.view

import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.common.entities.garage.VehicleMake
import com.solbetor.mobile.common.entities.garage.VehicleModel
import com.solbetor.mobile.garage.ui.GarageViewModel
import com.solbetor.mobile.garage.ui.addvehicle.activity.AddVehicleViewModel
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import unnamed.VehicleYearRange

/**
 * The year, make and model form: a year picked shows the make selector, a make (from the make search, through the
 * view model) the model selector, a model the check-now button. The host searches makes and models, and takes the
 * vehicle checked; the VIN button leaves the form for the VIN screens (onCancel).
 */
internal class AddVehicleViewPresenter(
    private val view: FilterSectionView,
    private val analyticsDelegate: AnalyticsDelegate,
    private val analyticsSource: AnalyticsSource,
    lifecycleOwner: LifecycleOwner,
    private val viewModel: AddVehicleViewModel,
    private val garageViewModel: GarageViewModel,
    private val listener: AddVehicleView.AddVehicleListener
) {
    private var year: Int? = null
    private var make: VehicleMake? = null
    private var model: VehicleModel? = null

    init {
        view.hideMakeSelector()
        view.hideModelSelector()
        view.hideCheckNowButton()
        viewModel.makeSelection.observe(lifecycleOwner) { selected ->
            if (selected != null && year != null && selected != make) {
                make = selected
                model = null
                view.setSelectedMake(selected)
                view.resetModelSelector()
            }
        }
        viewModel.modelSelection.observe(lifecycleOwner) { selected ->
            if (selected != null && make != null && selected != model) {
                model = selected
                view.setSelectedModel(selected)
            }
        }
    }

    fun yearSelectorClicked() = view.showYearPicker(year ?: VehicleYearRange.DEFAULT.maxYear())

    /** A new year: make and model are picked again. */
    fun setYear(year: Int) {
        if (year == this.year) return
        this.year = year
        make = null
        model = null
        view.setSelectedYear(year)
        view.resetMakeSelector()
        view.resetModelSelector()
        listener.onYearSelected(year)
    }

    fun makeSelectorClicked() = year?.let { listener.onMakeSelected(it, make) }

    fun modelSelectorClicked() = year?.let { if (make != null) listener.onVehicleSubmitted(it, make, model) }

    fun checkNowClicked() {
        val year = year ?: return
        listener.onVehicleChecked(year, make ?: return, model ?: return)
    }

    fun vinButtonClicked() = listener.onCancel()
}
