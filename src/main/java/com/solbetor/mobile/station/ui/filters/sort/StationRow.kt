package com.solbetor.mobile.station.ui.filters.sort

import com.solbetor.mobile.analytics.events.FiltersSmartSortToggledEvent
import com.solbetor.mobile.analytics.events.FiltersSortTypeChangedEvent
import com.solbetor.mobile.common.StationListQueryServiceDelegate
import com.solbetor.mobile.common.entities.SearchMode
import com.solbetor.mobile.common.utils.FilteringUtilsDelegate
import com.solbetor.mobile.common.utils.FilteringUtilsDelegate.Companion.SORT_DISTANCE
import com.solbetor.mobile.common.utils.FilteringUtilsDelegate.Companion.SORT_PRICE
import com.solbetor.mobile.common.utils.FilteringUtilsDelegate.Companion.SORT_SMART
import unnamed.AnalyticsDelegate

/**
 * The ribbon's sort section: the sort the list uses lit (`FilteringUtilsDelegate.getSortType`, as the filter screen's sort
 * section); on the map only distance sorting is offered (the price and smart rows disabled, with the notice); favourites
 * say so. A pick goes into the list's filter group with the smart-sort flag in step, as the filter screen's.
 */
class StationRow(private val view: FilterSectionView, private val queryService: StationListQueryServiceDelegate,
                 private val filteringUtils: FilteringUtilsDelegate, private val analytics: AnalyticsDelegate) {
    private val searchMode get() = queryService.search?.mode ?: SearchMode.NEARME

    fun onAttach() = refresh()

    fun onDestroy() = Unit

    fun onSortShown() = refresh()

    fun onSortHidden() = Unit

    fun onDistanceSelected() = select(SORT_DISTANCE)

    fun onPriceSelected() = select(SORT_PRICE)

    fun onSmartSelected() = select(SORT_SMART)

    private fun select(sortType: Int) {
        with(queryService.filterGroup) {
            setSelectedSortType(sortType)
            setSmartSortEnabled(sortType == SORT_SMART)
        }
        analytics.track(if (sortType == SORT_SMART) FiltersSmartSortToggledEvent(view.analyticsSource, "Button", true)
            else FiltersSortTypeChangedEvent(view.analyticsSource, "Button", if (sortType == SORT_PRICE) "Price" else "Distance"))
        refresh()
    }

    private fun refresh() {
        val mode = searchMode
        view.enableDistanceRow()
        if (mode == SearchMode.MAP) {
            view.disablePriceRow()
            view.disableSmartRow()
            view.showNotice()
        } else {
            view.enablePriceRow()
            view.enableSmartRow()
            if (mode == SearchMode.FAVORITES) view.showFavoritesNotice() else view.hideNotice()
        }
        val sortType = filteringUtils.getSortType(queryService.filterGroup, mode)
        view.setDistanceInactiveColor()
        view.setPriceInactiveColor()
        view.setSmartInactiveColor()
        when (sortType) {
            SORT_SMART -> view.setSmartActiveColor()
            SORT_DISTANCE -> view.setDistanceActiveColor()
            else -> view.setPriceActiveColor()
        }
    }
}
