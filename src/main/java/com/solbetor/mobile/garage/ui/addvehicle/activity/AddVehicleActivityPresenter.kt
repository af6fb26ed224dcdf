/*
 * Connects the add-vehicle screen to its view models. Construction registers the presenter as an
 * observer of the owner's lifecycle, and onCreate hands the garage view model to the actions
 * delegate. Make and model choices are written into the add-vehicle view model's selection fields.
 * Neither view model is resolved at construction; each is fetched on its first use.
 */
package com.solbetor.mobile.garage.ui.addvehicle.activity

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.common.entities.garage.VehicleMake
import com.solbetor.mobile.common.entities.garage.VehicleModel
import com.solbetor.mobile.garage.ui.GarageViewModel
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import dagger.Lazy
import unnamed.ViewModelDelegate

internal class AddVehicleActivityPresenter(
    private val delegate: AddVehicleActions,
    private val analyticsDelegate: AnalyticsDelegate,
    private val analyticsSource: AnalyticsSource,
    private val lifecycleOwner: LifecycleOwner,
    viewModelDelegate: ViewModelDelegate,
    _garageViewModelLazy: Lazy<GarageViewModel>
) : DefaultLifecycleObserver {
    /**
     * Nothing is fetched from viewModelDelegate until the first selectMake or selectModel call,
     * and the cast throws if the result is not an AddVehicleViewModel.
     */
    private val viewModelLazy = lazy { viewModelDelegate.getViewModel(AddVehicleViewModel::class.java) as AddVehicleViewModel }
    private val garageViewModelLazy = lazy { _garageViewModelLazy.get() }

    init {
        // The lifecycle delivers onCreate to this observer once the owner reaches CREATED, or
        // replays it right away if the owner is already past that state.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // The first read triggers Lazy.get(). Later reads reuse the same instance.
        val viewModel = garageViewModel
        delegate.setGarageViewModel(viewModel)
    }

    fun selectMake(make: VehicleMake) {
        // This only stores the choice, and any reaction to it is left to whatever observes
        // makeSelection.
        viewModel.makeSelection.value = make
    }

    fun selectModel(model: VehicleModel) {
        viewModel.modelSelection.value = model
    }

    private val garageViewModel: GarageViewModel
        get() = garageViewModelLazy.value

    private val viewModel: AddVehicleViewModel
        get() = viewModelLazy.value
}
