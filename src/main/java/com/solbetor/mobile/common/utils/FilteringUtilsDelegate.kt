package com.solbetor.mobile.common.utils

import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.entities.FilterGroup
import com.solbetor.mobile.common.entities.SearchMode
import com.solbetor.mobile.common.entities.Station
import com.solbetor.mobile.common.entities.responses.v2.WsFeature
import com.solbetor.mobile.common.entities.responses.v2.WsStationCollection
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

    /** Features never offered as amenity filters. */
    val excludedFeatureIds: Set<Int> = emptySet()

    /** A feature offered in [country]: one that names no countries, or names it. */
    fun isFeatureAllowed(feature: WsFeature, country: String?) = feature.countries.isEmpty() || country in feature.countries

    /** The sort the list uses: distance on the map, smart sort when it is on, else the chosen one. */
    fun getSortType(filterGroup: FilterGroup, searchMode: SearchMode) = when {
        searchMode == SearchMode.MAP -> SORT_DISTANCE
        filterGroup.isSmartSortEnabled -> SORT_SMART
        else -> filterGroup.getSelectedSortType()
    }

    /**
     * Moves the stations the filters leave out (another brand, a missing amenity, a lower rating) from [stations] to
     * [filteredOut], then sorts [stations]: by price of the chosen fuel (stations without one last) or by distance.
     */
    fun filterAndSort(stations: MutableList<Station>, filteredOut: MutableList<Station>, filterGroup: FilterGroup,
                      collection: WsStationCollection?) {
        val brands = filterGroup.getSelectedBrands()
        val amenities = filterGroup.getSelectedAmenities()
        val rating = filterGroup.getSelectedRatingType()
        val (kept, out) = stations.partition { entry ->
            val station = entry.station
            (brands.isEmpty() || station.info?.gasBrandId in brands) &&
                station.featureIds.orEmpty().containsAll(amenities) &&
                (rating <= 0 || (station.rating?.starValue ?: 0f) >= rating)
        }
        filteredOut.addAll(out)
        stations.clear()
        stations.addAll(if (filterGroup.getSelectedSortType() == SORT_PRICE)
            kept.sortedBy { it.station.getLowestPrice(filterGroup.getSelectedFuelType())?.value?.takeIf { v -> v > 0 } ?: Double.MAX_VALUE }
        else kept.sortedBy { it.distanceInMeters })
    }

    /** The filters that leave stations out of the list (brands, amenities, a minimum rating; see [filterAndSort]) are on. */
    fun isFilterApplied(filterGroup: FilterGroup?) = filterGroup != null && with(filterGroup) {
        getSelectedBrands().isNotEmpty() || getSelectedAmenities().isNotEmpty() || getSelectedRatingType() > 0
    }

    /**
     * Those filters by name, as the filter ribbon's chips name them: the minimum rating ("4+ Rating"), the amenities
     * by their names in [country] (the stored feature types), the brands as the loaded stations of the brand name them.
     */
    fun getFilterName(country: String?, filterGroup: FilterGroup?): String {
        if (filterGroup == null || !isFilterApplied(filterGroup)) return ""
        val locator = com.solbetor.mobile.common.di.ServiceLocator.component()
        val features = com.solbetor.mobile.station.di.StoredMappings(locator.dataManagerDelegate()).getFeatureLookup()
        val stations = locator.stationListQueryService().getStationCollection()?.stations.orEmpty()
        val rating = filterGroup.getSelectedRatingType().takeIf { it > 0 }?.let { "$it+ Rating" }
        val amenities = filterGroup.getSelectedAmenities().mapNotNull { features[it]?.getLocalName(country) }
        val brands = filterGroup.getSelectedBrands().mapNotNull { id -> stations.firstOrNull { it.info?.gasBrandId == id }?.info?.name }
        return (listOfNotNull(rating) + amenities + brands).joinToString(", ")
    }

    /** The list's sort: 90 smart, 100 distance, 200 price (the filter screen's sort types). */
    data class ActiveFilters(val sortType: Int, val smartSort: Boolean)

    companion object {
        const val SORT_SMART = 90
        const val SORT_DISTANCE = 100
        const val SORT_PRICE = 200
    }

    /** details: the amenities the station list is filtered by (a station shown has them; its details don't repeat them). */
    fun getFilteredAmenityIds(): List<Int> = unnamed.AmenityFilter(com.solbetor.mobile.common.di.ServiceLocator.component().dataManagerDelegate()).getAmenityIds().toList()
}
