/*
 * Fills a category view with its title and one filter button per filter, marking each button
 * selected when the filter group reports that item as dynamically filtered. The presenter
 * registers itself on the owner's lifecycle when constructed. Once the owner is created, it
 * observes the view model's filter group, and each change asks the view to refresh its selected
 * states. Initial states come from the query service delegate's filter group, while later
 * refreshes are driven by the view model's filter group.
 */
package com.solbetor.mobile.station.ui.filtersv2.dynamicfilters.categoryview

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.solbetor.mobile.common.StationListQueryServiceDelegate
import com.solbetor.mobile.common.entities.FilterGroup
import com.solbetor.mobile.common.entities.responses.v2.Category
import com.solbetor.mobile.station.ui.filtersv2.FiltersViewModel
import unnamed.ViewModelDelegate

class DynamicFiltersCategoryPresenter(private val delegate: CategoryView,
                                      private val stationListQueryServiceDelegate: StationListQueryServiceDelegate,
                                      private val lifecycleOwner: LifecycleOwner,
                                      viewModelDelegate: ViewModelDelegate) : DefaultLifecycleObserver {

    /**
     * Resolved on first use, which is normally onCreate; the cast throws ClassCastException if the
     * delegate returns another type.
     */
    private val viewModel by lazy { viewModelDelegate.getViewModel(FiltersViewModel::class.java) as FiltersViewModel }

    fun bindCategory(category: Category) {
        // A null name becomes an empty title, and a null filter list adds no buttons.
        delegate.setCategoryTitle(category.name.orEmpty())
        category.filters?.forEach {
            // A null answer from isDynamicFiltered adds the button unselected.
            delegate.addFilterButton(it, stationListQueryServiceDelegate.getFilterGroup()
                    .isDynamicFiltered(it.itemId) ?: false)
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        viewModel.getFilterGroup().onChangedLiveData.observe(lifecycleOwner, filterGroupObserver)
    }

    private fun refreshView() {
        delegate.refreshSelectedStates()
    }

    private val filterGroupObserver = Observer<FilterGroup> {
        refreshView()
    }

    // Registered last so the observer above already exists if onCreate is dispatched right away.
    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }
}
