package com.solbetor.mobile.station.ui.filters

import com.solbetor.mobile.common.entities.FilterGroup

/** A selected filter's chip: a tap takes that filter off the list's filter group and hides the chip. */
class FilterButtonPresenter(private val view: FilterButtonView, private val filterGroup: () -> FilterGroup) {
    private var filterType: FilterGroup.FilterType? = null
    private var filterId = 0

    fun onFilterSelected(filterType: FilterGroup.FilterType, filterId: Int) {
        this.filterType = filterType
        this.filterId = filterId
    }

    fun onFilterClicked() {
        val group = filterGroup()
        when (filterType ?: return) {
            FilterGroup.FilterType.AMENITY -> group.removeAmenity(filterId)
            FilterGroup.FilterType.BRAND -> group.removeBrand(filterId)
            FilterGroup.FilterType.RATING -> group.setSelectedRatingType(0)
        }
        view.hide()
    }
}
