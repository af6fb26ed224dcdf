/*
 * Drives the amenities section of the filter screen from the shared FiltersViewModel. It turns
 * user toggles into amenity changes on the view model's filterGroup and tracks each toggle as an
 * analytics event. Three LiveData observers feed changes back: one redraws the selection, one
 * clears it and one restores the initial amenities. Registration happens at construction, and the
 * observers plus the first button build start in onCreate, once the lifecycle reaches CREATED.
 */
package com.solbetor.mobile.station.ui.filtersv2.amenities

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.solbetor.mobile.analytics.events.FiltersAmenitiesSingleDisabledEvent
import com.solbetor.mobile.analytics.events.FiltersAmenitiesSingleEnabledEvent
import com.solbetor.mobile.common.entities.FilterGroup
import com.solbetor.mobile.station.ui.filtersv2.FiltersViewModel
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import unnamed.ViewModelDelegate

internal class AmenitiesFilterSectionPresenter(
    private val delegate: AmenitiesFilterSectionView,
    private val analyticsDelegate: AnalyticsDelegate,
    private val analyticsSource: AnalyticsSource,
    private val lifecycleOwner: LifecycleOwner,
    viewModelDelegate: ViewModelDelegate
) : DefaultLifecycleObserver
{
    // Lazy, so the view model is first fetched when onCreate or a toggle reads it, not at
    // construction.
    private val viewModel by lazy { viewModelDelegate.getViewModel(FiltersViewModel::class.java) as FiltersViewModel }

    // Runs on every filterGroup change and sets each listed amenity's button to match the group,
    // so removals made by the clear and restore observers also show on screen.
    private val groupObserver = Observer<FilterGroup> {
        viewModel.sortedAmenitiesSparseArray.values().forEach { amenity ->
            delegate.setFeatureSelected(amenity.id, viewModel.filterGroup.isAmenityFiltered(amenity.id))
        }
    }

    // Only a true event clears; false or null values are ignored.
    private val clearObserver = Observer<Boolean> {
        if (it == true) {
            for (amenity in viewModel.filterGroup.getSelectedAmenities()) {
                viewModel.filterGroup.removeAmenity(amenity)
            }
        }
    }

    // Replaces the current selection with the initial amenities
    private val restoreObserver = Observer<Boolean> {
        // Only a true event acts: it first removes every selected amenity, then adds each of
        // initialAmenities, so the result equals the initial set.
        if (it == true) {
            for (amenity in viewModel.filterGroup.getSelectedAmenities()) {
                viewModel.filterGroup.removeAmenity(amenity)
            }

            for (amenity in viewModel.initialAmenities) {
                viewModel.filterGroup.addAmenity(amenity)
            }
        }
    }

    // addObserver catches this observer up to the owner's current state at once. The observer
    // properties above are already set by then, because they are declared before this block.
    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        viewModel.clearFiltersEvent.observe(lifecycleOwner, clearObserver)
        viewModel.resetFiltersEvent.observe(lifecycleOwner, restoreObserver)
        viewModel.filterGroup.onChangedLiveData.observe(lifecycleOwner, groupObserver)

        // Builds the buttons once, after the observers are attached.
        applyAmenityStates()
    }

    // isAmenitySelected is the state before the click, so the amenity is flipped. For example,
    // false adds the amenity, sends the enabled event and marks the button selected.
    fun toggleAmenity(amenityId: Int, isAmenitySelected: Boolean) {
        val shouldDisableBrand = !isAmenitySelected
        if (shouldDisableBrand) {
            viewModel.filterGroup.addAmenity(amenityId)
            trackAmenityEnabled(amenityId)
        } else {
            viewModel.filterGroup.removeAmenity(amenityId)
            trackAmenityDisabled(amenityId)
        }

        delegate.setFeatureSelected(amenityId, shouldDisableBrand)
    }

    // Walks the array by index, with keyAt giving the key for each position. It adds one button
    // per non-null amenity, pre-selected when filterGroup already filters it.
    private fun applyAmenityStates() {
        val statesToApply = viewModel.sortedAmenitiesSparseArray.keys()
        for (i in 0 until statesToApply.size) {
            val feature = viewModel.sortedAmenitiesSparseArray.get(viewModel.sortedAmenitiesSparseArray.keyAt(i))
            if (feature != null) {
                val isFeature1Selected = viewModel.filterGroup.isAmenityFiltered(feature.id)
                delegate.addFeatureButton(feature, viewModel.country, isFeature1Selected)
            }
        }
    }

    // The array is looked up by the amenity id; an id with no entry is reported with the name
    // "None".
    private fun trackAmenityDisabled(amenityId: Int) {
        val feature = viewModel.sortedAmenitiesSparseArray.get(amenityId)
        analyticsDelegate.trackEvent(FiltersAmenitiesSingleDisabledEvent(analyticsSource, "Button", amenityId, feature?.name ?: "None"))
    }

    private fun trackAmenityEnabled(amenityId: Int) {
        val feature = viewModel.sortedAmenitiesSparseArray.get(amenityId)
        analyticsDelegate.trackEvent(FiltersAmenitiesSingleEnabledEvent(analyticsSource, "Button", amenityId, feature?.name ?: "None"))
    }
}
