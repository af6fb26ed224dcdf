package com.solbetor.mobile.station.ui.map.filters

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.solbetor.mobile.common.StationListQueryServiceDelegate
import com.solbetor.mobile.common.utils.FilteringUtilsDelegate

/** The map filter button's state: the list's filter group read again on each load (the filter screen changes it). */
class MapFiltersViewModel : ViewModel(), FilterSectionView {
    lateinit var stationListQueryServiceDelegate: StationListQueryServiceDelegate
    lateinit var filteringUtilsDelegate: FilteringUtilsDelegate
    private val active = MutableLiveData<Boolean>()

    override fun hasActiveFilters(): LiveData<Boolean> = active

    override fun loadFilters() {
        active.value = filteringUtilsDelegate.hasActiveFilters(stationListQueryServiceDelegate.getFilterGroup())
    }
}
