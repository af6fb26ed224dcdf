/*
 * Connects the dynamic filter section's view to the shared FiltersViewModel. On construction the
 * presenter registers itself with the owner's lifecycle. In onCreate it subscribes to the reset
 * and revert signals and then seeds the ribbon categories. User toggles arrive through
 * onFilterSelectionChanged, which adds or removes the filter in the view model's filter group and
 * records an analytics event. The view model is fetched lazily through ViewModelLoader, the first
 * time in onCreate.
 */
package com.solbetor.mobile.station.ui.filtersv2.dynamicfilters

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.solbetor.mobile.analytics.events.FiltersBadgesSingleDisabledEvent
import com.solbetor.mobile.analytics.events.FiltersBadgesSingleEnabledEvent
import com.solbetor.mobile.common.StationListQueryServiceDelegate
import com.solbetor.mobile.common.entities.responses.v2.Category
import com.solbetor.mobile.common.entities.responses.v2.Filter
import com.solbetor.mobile.station.ui.filtersv2.FiltersViewModel
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import java.util.HashSet
import unnamed.ViewModelDelegate

class DynamicFiltersSectionPresenter(
        private val delegate: FilterSectionView,
        private val lifecycleOwner: LifecycleOwner,
        private val stationListQueryServiceDelegate: StationListQueryServiceDelegate,
        private val analyticsSource: AnalyticsSource,
        private val analyticsDelegate: AnalyticsDelegate,
        viewModelDelegate: ViewModelDelegate) : DefaultLifecycleObserver {

    private val viewModel: FiltersViewModel by lazy(ViewModelLoader(viewModelDelegate))

    private val resetObserver = Observer<Boolean> { onReset(it) }

    private val revertObserver = Observer<Boolean> { onRevert(it) }

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        viewModel.resetLiveData.observe(lifecycleOwner, resetObserver)
        viewModel.revertLiveData.observe(lifecycleOwner, revertObserver)
        addRibbonFilters()
    }

    private fun addRibbonFilters() {
        // Nothing happens when there is no station collection or no ribbon. Copying the categories
        // into a HashSet drops repeats and loses the ribbon's order. The filter group and the view
        // receive the same set, so both see the same categories.
        stationListQueryServiceDelegate.stationCollection?.wsRibbon?.let { ribbon ->
            val categories = HashSet<Category>(ribbon.categories)
            viewModel.filterGroup.addTemporaryDynamicFilters(categories)
            for (category in categories) {
                delegate.addCategory(category)
            }
        }
    }

    private fun onReset(shouldReset: Boolean?) {
        // Only an explicit true acts here; false and null are ignored.
        if (true == shouldReset) {
            viewModel.filterGroup.resetDynamicFilters()
        }
    }

    private fun onRevert(shouldRevert: Boolean?) {
        // Clears the dynamic filters, then re-adds each entry kept in viewModel.dynamicFilters, so
        // the group ends up matching that saved map.
        if (true == shouldRevert) {
            viewModel.filterGroup.resetDynamicFilters()
            for ((key, value) in viewModel.dynamicFilters) {
                viewModel.filterGroup.addDynamicFilter(key, value)
            }
        }
    }

    private fun trackBadgeDisabled(badgeId: Int) {
        // The ad title is looked up by id, with spaces turned into commas, so "A B" becomes "A,B".
        // If there is no list of ads, no matching ad or no title, the value is "None".
        val adTitle = stationListQueryServiceDelegate.stationCollection?.listAds?.find {
            it.id == badgeId
        }?.title?.replace(" ", ",") ?: "None"
        analyticsDelegate.track(FiltersBadgesSingleDisabledEvent(analyticsSource, "Button", badgeId, adTitle))
    }

    private fun trackBadgeEnabled(badgeId: Int) {
        // Same title lookup as trackBadgeDisabled; only the event type differs.
        val adTitle = stationListQueryServiceDelegate.stationCollection?.listAds?.find {
            it.id == badgeId
        }?.title?.replace(" ", ",") ?: "None"
        analyticsDelegate.track(FiltersBadgesSingleEnabledEvent(analyticsSource, "Button", badgeId, adTitle))
    }

    fun onFilterSelectionChanged(filter: Filter, wasSelected: Boolean) {
        // wasSelected is the state before the tap. An unselected filter is added and reported as
        // enabled; a selected one is removed and reported as disabled.
        if (!wasSelected) {
            viewModel.filterGroup.addDynamicFilter(filter.itemId, filter.filterType)
            trackBadgeEnabled(filter.itemId.toInt())
        } else {
            viewModel.filterGroup.removeDynamicFilter(filter.itemId)
            trackBadgeDisabled(filter.itemId.toInt())
        }
    }

    /**
     * Acts as the lazy initializer for viewModel. The cast throws if the delegate returns any
     * other type.
     */
    private class ViewModelLoader(private val viewModelDelegate: ViewModelDelegate) : () -> FiltersViewModel {

        override fun invoke(): FiltersViewModel {
            return viewModelDelegate.getViewModel(FiltersViewModel::class.java) as FiltersViewModel
        }
    }
}
