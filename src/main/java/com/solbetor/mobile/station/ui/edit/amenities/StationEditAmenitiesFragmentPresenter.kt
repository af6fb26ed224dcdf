/*
 * Builds the amenity edit list for a station. When the owner is created, it filters the shared
 * feature map and passes each matching feature to the delegate. Each feature gets a callback that
 * writes the user's choice into the fragment view model. The presenter registers itself as a
 * lifecycle observer on construction, and both view models resolve lazily on first use.
 */
package com.solbetor.mobile.station.ui.edit.amenities

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.solbetor.mobile.common.di.MappingsManager
import com.solbetor.mobile.station.ui.edit.StationEditViewModel
import unnamed.ViewModelDelegate

internal class StationEditAmenitiesFragmentPresenter(
    lifecycleOwner: LifecycleOwner,
    private val delegate: AmenitiesDelegate,
    private val mappingsManagerDelegate: MappingsManager,
    private val viewModelDelegate: ViewModelDelegate
) : DefaultLifecycleObserver {
    /**
     * Supplies the station whose country is matched against each feature's countries list.
     */
    private val activityViewModel by lazy {
        viewModelDelegate.getViewModel(StationEditViewModel::class.java) as StationEditViewModel
    }
    /**
     * Its selectedValues, looked up by feature id, give each feature's starting selection and
     * receive later changes.
     */
    private val viewModel by lazy {
        viewModelDelegate.getViewModel(StationEditAmenitiesFragmentViewModel::class.java) as StationEditAmenitiesFragmentViewModel
    }

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Hands every editable amenity that applies to the station's country to the delegate
        mappingsManagerDelegate.featuresMap.values()
                .asSequence()
                .filter { feature -> feature.id != 26 }
                .filter { feature -> feature.id != 31 }
                .filter { feature -> feature.id != 27 }
                .filter { feature -> feature.isEditable }
                .filter { feature -> feature.smartPromptCategory == 3 }
                .filter { feature -> feature.countries.contains(activityViewModel.station.info.country) }
                .forEach { feature ->
                    delegate.addFeature(feature, activityViewModel.station.info.country, viewModel.selectedValues[feature.id]) { _, featureId, currentlySelectedValue ->
                        viewModel.selectedValues[featureId] = currentlySelectedValue
                    }
                }
        // Runs after every addFeature call, and also when no feature passed the filters.
        delegate.onFeaturesLoaded()
    }

    /**
     * Only forwards the event, because choices are already stored in selectedValues.
     */
    fun onDoneClicked() {
        delegate.onDone()
    }
}
