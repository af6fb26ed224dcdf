package com.solbetor.mobile.common.utils

import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.entities.FilterGroup
import javax.inject.Inject

/** What the station list's filters narrow: whether any is on, and which sort the list uses. */
class FilteringUtilsDelegate @Inject constructor() {
    /** Brands or amenities chosen, a minimum rating, or the top-tier, pay or cash filter on. */
    fun hasActiveFilters(filterGroup: FilterGroup?) = filterGroup != null && with(filterGroup) {
        getSelectedBrands().isNotEmpty() || getSelectedAmenities().isNotEmpty() || getSelectedRatingType() > 0 ||
            isTopTierFilterEnabled || isPwGBFilterEnabled || isCashPriceFilterEnabled
    }

    fun activeFilters(dataManagerDelegate: DataManagerDelegate, filterGroup: FilterGroup?) =
        ActiveFilters(filterGroup?.getSelectedSortType() ?: SORT_DISTANCE, filterGroup?.isSmartSortEnabled ?: false)

    /** The list's sort: 90 smart, 100 distance, 200 price (the filter screen's sort types). */
    data class ActiveFilters(val sortType: Int, val smartSort: Boolean)

    companion object {
        const val SORT_SMART = 90
        const val SORT_DISTANCE = 100
        const val SORT_PRICE = 200
    }
}
