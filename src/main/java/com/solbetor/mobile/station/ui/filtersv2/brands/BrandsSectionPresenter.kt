/*
 * Fills the brands filter section from the current station collection and keeps it in step with
 * the shared FiltersViewModel's filter group. onCreate subscribes to the select-all, clear-all and
 * filter-group LiveData. It then hides the section when no brands exist, or adds each brand with
 * its filtered state and shows it. Taps and the two bulk actions edit the filter group.
 */
package com.solbetor.mobile.station.ui.filtersv2.brands

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.DefaultLifecycleObserver
import com.solbetor.mobile.analytics.events.FiltersBrandsSingleDisabledEvent
import com.solbetor.mobile.analytics.events.FiltersBrandsSingleEnabledEvent
import com.solbetor.mobile.common.StationListQueryServiceDelegate
import com.solbetor.mobile.common.entities.Brand
import com.solbetor.mobile.common.entities.FilterGroup
import com.solbetor.mobile.common.utils.StationUtilsDelegate
import com.solbetor.mobile.station.ui.filtersv2.FiltersViewModel
import unnamed.AnalyticsDelegate
import unnamed.AnalyticsSource
import unnamed.ViewModelDelegate

class BrandsSectionPresenter(
    private val delegate: BrandsSectionDelegate,
    private val stationUtilsDelegate: StationUtilsDelegate,
    private val lifecycleOwner: LifecycleOwner,
    private val analyticsDelegate: AnalyticsDelegate,
    private val analyticsSource: AnalyticsSource,
    val viewModelDelegate: ViewModelDelegate,
    private val stationListQueryServiceDelegate: StationListQueryServiceDelegate
) : DefaultLifecycleObserver {
    private val viewModel: FiltersViewModel by lazy {
        viewModelDelegate.getViewModel(
            FiltersViewModel::class.java) as FiltersViewModel
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Observers are bound to the injected lifecycleOwner, not the owner passed in, so delivery
        // stops once that owner is destroyed.
        viewModel.selectAllLiveData.observe(
            lifecycleOwner,
            selectAllObserver
        )

        viewModel.clearAllLiveData.observe(
            lifecycleOwner,
            clearAllObserver
        )

        viewModel.filterGroup.onChangedLiveData.observe(
            lifecycleOwner,
            filterGroupObserver
        )

        val brands = stationUtilsDelegate.getBrandsForStations(stationListQueryServiceDelegate.stationCollection)

        if (brands.isEmpty()) {
            delegate.hide()
        } else {
            for (brand in brands) {
                delegate.addBrand(brand, brand.isFiltered)
            }

            delegate.show()
        }
    }

    /**
     * The emitted group is ignored; the selection is reread from the view model and pushed to the
     * view in full.
     */
    private val filterGroupObserver = Observer { filterGroup: FilterGroup? ->
        delegate.setSelectedBrands(
            viewModel.filterGroup.getSelectedBrands())
    }

    /**
     * Only a true value acts, removing each id the group reports as selected; false or null does
     * nothing.
     */
    private val selectAllObserver = Observer { selectAll: Boolean? ->
        if (selectAll == true) {
            val ids = viewModel.filterGroup.getSelectedBrands()
            for (id in ids) viewModel.filterGroup.removeBrand(id.toInt())
        }
    }
    /**
     * Every selected brand is removed first, then each id in defaultSelectedBrands is added, so
     * the defaults land on an emptied selection.
     */
    private val clearAllObserver = Observer { clearAll: Boolean? ->
        if (clearAll == true) {
            val ids = viewModel.filterGroup.getSelectedBrands()
            for (id in ids) viewModel.filterGroup.removeBrand(id.toInt())
            val allIds = viewModel.defaultSelectedBrands
            for (id in allIds) viewModel.filterGroup.addBrand(id.toInt())
        }
    }

    /**
     * Runs after the observer fields above are set; if the owner is already created, addObserver
     * calls onCreate at once, so moving this block higher would hand onCreate unset observers.
     */
    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    private val Brand.isFiltered get() = viewModel.filterGroup.isBrandFiltered( gasBrandId )

    fun onBrandClicked(brand: Brand) {
        // The analytics event is logged before the group changes, and the view is told directly
        // rather than through the filter-group observer.
        if (brand.isFiltered) {
            analyticsDelegate.logEvent(FiltersBrandsSingleDisabledEvent(analyticsSource, "Button", brand.gasBrandId))
            viewModel.filterGroup.removeBrand(brand.gasBrandId)
            delegate.deselectBrand(brand)
        } else {
            analyticsDelegate.logEvent(FiltersBrandsSingleEnabledEvent(analyticsSource, "Button", brand.gasBrandId))
            viewModel.filterGroup.addBrand(brand.gasBrandId)
            delegate.selectBrand(brand)
        }
    }
}
