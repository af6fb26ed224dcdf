/*
 * Fills a station-edit view with fuel product and feature selector rows when the lifecycle owner
 * is created, and records the user's picks into a view model. Registering as an observer at
 * construction makes onCreate run both population passes, each bracketed by begin and end calls on
 * the view. Each row is preset from the selection maps, so earlier picks reappear. Product picks
 * are written to brandSelections and feature picks to fuelSelections.
 */
package com.solbetor.mobile.station.ui.edit.fuel

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.common.di.MappingsManager
import com.solbetor.mobile.common.utils.NetworkUtils
import com.solbetor.mobile.station.ui.edit.StationEditSelectorType
import com.solbetor.mobile.station.ui.edit.StationEditSelectorValue
import com.solbetor.mobile.station.ui.edit.StationEditViewModel
import unnamed.ViewModelDelegate

class StationEditFuelFragmentPresenter(
    lifecycleOwner: LifecycleOwner
    ,private val delegate: StationRatingView
    ,private val mappingsManagerDelegate: MappingsManager
    ,private val networkUtilsDelegate: NetworkUtils
    , private val viewModelDelegate: ViewModelDelegate
) : DefaultLifecycleObserver {

    /**
     * Resolved lazily through the delegate on first use, so nothing is fetched before onCreate;
     * the cast throws if another type comes back.
     */
    private val activityViewModel: StationEditViewModel by lazy { viewModelDelegate.getViewModel(StationEditViewModel::class.java) as StationEditViewModel }
    private val fuelViewModel: StationEditFuelFragmentViewModel by lazy { viewModelDelegate.getViewModel(StationEditFuelFragmentViewModel::class.java) as StationEditFuelFragmentViewModel }

    /**
     * Keyed by product id, the same key populateFuelProducts reads back; a repeat pick for one id
     * replaces the earlier value.
     */
    private val fuelProductListener : Function3<StationEditSelectorType, Int, StationEditSelectorValue, Unit> = { _, id, value ->
        fuelViewModel.brandSelections.put(id, value)
    }

    private val featureListener : Function3<StationEditSelectorType, Int, StationEditSelectorValue, Unit> = { _, id, value ->
        fuelViewModel.fuelSelections.put(id, value)
    }

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    private fun populateFuelProducts() {
        delegate.beginFuelProducts()
        // Products come sorted with FilterSectionView as comparator, and any product without a
        // local name for the station's country is skipped.
        for (product in mappingsManagerDelegate.fuelProductsMap.values().sortedWith(FilterSectionView())) {
            val localNameIfExists = product.getLocalNameIfExists(activityViewModel.station.info.country)
            if (null != localNameIfExists) {
                delegate.addFuelProduct(
                    activityViewModel.station.info.country,
                    product,
                    localNameIfExists,
                    fuelViewModel.brandSelections[product.id],
                    fuelProductListener
                )
            }
        }
        delegate.endFuelProducts()
    }

    private fun populateFeatures() {
        delegate.beginFeatures()
        // Features must be non-null, match the smart-prompt filter, be editable and list the
        // station's country.
        for (feature in mappingsManagerDelegate.featuresMap.values()
                .asSequence()
                .filterNotNull()
                .filter(SmartPromptFeatureFilter)
                .filter(EditableFeatureFilter)
                .filter { it.countries.contains(activityViewModel.station.info.country) }
        ) {
            // A missing entry in fuelSelections passes null, meaning no earlier pick.
            delegate.addFeature(activityViewModel.station.info.country, feature, fuelViewModel.fuelSelections[feature.id], featureListener)
        }
        delegate.endFeatures()
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        populateFuelProducts()
        populateFeatures()
    }

    fun onDoneClicked() {
        delegate.finishEditing()
    }
}
