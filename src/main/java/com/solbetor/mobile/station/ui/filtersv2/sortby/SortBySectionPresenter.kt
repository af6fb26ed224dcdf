/*
 * Drives the sort-by section from the shared filters view model. On create it observes
 * filter-group changes, the search mode and two reset events, turning each into show and hide
 * calls on the section view, and then has the view bind its click listeners. User taps arrive
 * through the three select functions. Each one writes a sort code and a smart-sort flag into the
 * filter group and logs an analytics event. Mapping the filter group back to a sort code is
 * delegated to filteringUtils.
 */
package com.solbetor.mobile.station.ui.filtersv2.sortby

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.solbetor.mobile.analytics.events.FiltersSmartSortToggledEvent
import com.solbetor.mobile.analytics.events.FiltersSortTypeChangedEvent
import com.solbetor.mobile.common.entities.FilterGroup
import com.solbetor.mobile.common.entities.SearchMode
import com.solbetor.mobile.common.utils.FilteringUtilsDelegate
import com.solbetor.mobile.station.ui.filtersv2.FiltersViewModel
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import unnamed.ViewModelDelegate

/**
 * The select functions write these codes and filterGroupObserver matches against them.
 */
private const val SORT_SMART = 90
private const val SORT_DISTANCE = 100
private const val SORT_PRICE = 200

internal class SortBySectionPresenter(
    private val sectionView: SortBySectionContract,
    private val filteringUtils: FilteringUtilsDelegate,
    private val analytics: AnalyticsDelegate,
    private val analyticsSource: AnalyticsSource,

    private val lifecycleOwner: LifecycleOwner,
    viewModelDelegate: ViewModelDelegate
) : DefaultLifecycleObserver {
    private val viewModel: FiltersViewModel
            by lazy { viewModelDelegate.getViewModel(FiltersViewModel::class.java) as FiltersViewModel }

    /**
     * In MAP mode the price controls are hidden and the distance control is shown. Any other mode,
     * including a null value, restores the default buttons.
     */
    private val searchModeObserver = Observer<SearchMode> { mode ->
        when (mode) {
            SearchMode.MAP -> {
                sectionView.hidePriceAndDistanceDeselected()
                sectionView.hidePriceSelected()
                sectionView.showDistanceDeselected()
            }
            else -> {
                sectionView.resetButtons()
            }
        }
    }

    /**
     * Ignores a null group. It first puts every control back to a baseline (price deselected
     * shown, the other selected states hidden) and then shows one control for the current sort
     * type. Search mode counts as NEARME when it is unset, and an unknown code is treated the same
     * as SORT_PRICE.
     */
    private val filterGroupObserver = Observer<FilterGroup> {
        it?.run {
            sectionView.showPriceDeselected()
            sectionView.hideDistanceSelected()
            sectionView.hidePriceAndDistanceSelected()

            when (filteringUtils.getSortType(this, viewModel.searchMode.value ?: SearchMode.NEARME)) {
                SORT_SMART -> {
                    sectionView.showPriceAndDistanceSelected()
                }
                SORT_DISTANCE -> {
                    sectionView.showDistanceDeselected()
                }
                SORT_PRICE -> {
                    sectionView.showPriceSelected()
                }
                else -> {
                    sectionView.showPriceSelected()
                }
            }
        }

    }

    /**
     * A full filter reset sets the view model's default sort type. A sort-only reset instead calls
     * resetSortTypeFilter, and in both cases only a true value acts.
     */
    private val sortTypeObserver = Observer<Boolean> {
        if (it == true) {
            viewModel.filterGroup.setSelectedSortType(viewModel.defaultSortType)
        }
    }

    private val resetSortObserver = Observer<Boolean> {
        if (it == true) {
            viewModel.filterGroup.resetSortTypeFilter()
        }
    }

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        sectionView.cleanUp()
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        viewModel.filterGroup.onChangedLiveData.observe(lifecycleOwner, filterGroupObserver)
        viewModel.searchMode.observe(lifecycleOwner, searchModeObserver)
        viewModel.resetFiltersEvent.observe(lifecycleOwner, sortTypeObserver)
        viewModel.resetSortTypeEvent.observe(lifecycleOwner, resetSortObserver)
        // Listeners are bound only after the observers are registered, so taps always land on a
        // presenter that is already wired to the view model.
        sectionView.bindClickListeners()
    }

    fun selectDistanceSort() {
        // The sort type and the smart flag are always written together. The flag is true only
        // alongside SORT_SMART.
        with(viewModel.filterGroup) {
            setSelectedSortType(SORT_DISTANCE)
            setSmartSortEnabled(false)
        }
        analytics.trackEvent(
            FiltersSortTypeChangedEvent(analyticsSource, "Button", "Distance")
        )
    }

    fun selectSmartSort() {
        with(viewModel.filterGroup) {
            setSelectedSortType(SORT_SMART)
            setSmartSortEnabled(true)
        }
        // Smart sort is logged as a switch toggle, not as a sort-type change.
        analytics.trackEvent(
            FiltersSmartSortToggledEvent(analyticsSource, "Switch", true)
        )
    }

    fun selectPriceSort() {
        with(viewModel.filterGroup) {
            setSelectedSortType(SORT_PRICE)
            setSmartSortEnabled(false)
        }
        analytics.trackEvent(
            FiltersSortTypeChangedEvent(analyticsSource, "Button", "Price")
        )
    }

    /**
     * The remaining lifecycle overrides only forward to the default implementation.
     */
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }
}
