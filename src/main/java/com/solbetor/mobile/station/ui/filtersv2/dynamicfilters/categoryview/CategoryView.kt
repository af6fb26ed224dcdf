package com.solbetor.mobile.station.ui.filtersv2.dynamicfilters.categoryview

import com.solbetor.mobile.common.entities.responses.v2.Filter

/** One dynamic-filter category: its title and filter buttons. */
interface CategoryView {
    fun setCategoryTitle(name: String)
    fun addFilterButton(filter: Filter, isSelected: Boolean)
    fun refreshSelectedStates()
}
