/*
 * Lists the ribbon operations: opening, collapsing and hiding each section, the sort labels, the
 * badge and selected-filter buttons, the filter icon's state and the scroll reset, plus the
 * ribbon's event stream.
 */
package com.solbetor.mobile.station.ui.filters

import com.solbetor.mobile.common.entities.FilterGroup
import com.solbetor.mobile.common.entities.responses.v2.Filter
import com.solbetor.mobile.station.ui.filters.cash.CashButton
import io.reactivex.rxjava3.core.Observable
import unnamed.AnalyticsSource

/** The filter ribbon as its presenter drives it (written from the view's overrides). */
interface FiltersRibbonContract {
    val lotteryLabel: String
    val analyticsSource: AnalyticsSource
    /**
     * Carries FiltersRibbonEvent values such as RibbonChangeSignal and RibbonResetSignal.
     */
    val events: Observable<FiltersRibbonEvent>
    fun updateSortRibbon()
    fun hideBadges()
    fun showFuelTypeRibbon(showImmediately: Boolean)
    fun postHideRibbon(delay: Int)
    fun showBadgeRibbon(badgeCategory: String, filters: List<Filter>, filterGroup: FilterGroup, showImmediately: Boolean)
    fun addBadgeButton(badgeCategory: String, count: Int)
    fun showDistanceSortLabel()
    fun launchIntent()
    fun hideRibbon()
    fun resetScroll()
    fun clearSelectedFilters()
    fun showPriceSortLabel()
    fun showSortRibbon(showImmediately: Boolean)
    fun collapseSortRibbon()
    fun showCashPriceRibbon(showImmediately: Boolean, isCashPriceFilterEnabled: Boolean, isPwGBFilterEnabled: Boolean)
    fun showSmartSortLabel()
    fun setFilterIconActive()
    /**
     * Takes the same filterType and filterId pair that FilterButtonPresenter.onFilterSelected
     * stores to decide what a chip tap removes.
     */
    fun addSelectedFilterButton(localName: String?, shouldPlaceMarginOnRight: Boolean, filterType: FilterGroup.FilterType, filterId: Int)
    fun requestFilterRefresh()
    fun collapseRibbon()
    fun isRibbonVisible(): Boolean
    fun isExpandedState(): Boolean
    fun closeAndOpenIntent()
    fun setFilterIconInactive()
    fun setCashPriceType(cashPriceType: CashButton.CashPriceType)
    fun setLabel(label: String)
}
