package com.solbetor.mobile.station.ui.map.filters

import androidx.lifecycle.LiveData

/** What the map's filter button shows (written from `MapFiltersView`): whether the list's filters narrow the stations. */
interface FilterSectionView {
    fun hasActiveFilters(): LiveData<Boolean>
    fun loadFilters()
}
