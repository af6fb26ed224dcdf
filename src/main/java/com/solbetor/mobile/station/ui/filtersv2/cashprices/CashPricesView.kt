package com.solbetor.mobile.station.ui.filtersv2.cashprices

/**
 * The cash-price section's three options: pay prices (first), the stations' cash prices as posted (second), pay prices
 * with the cash prices hidden (third); and what a choice sets on the screen's filters.
 */
interface CashPricesView {
    fun selectFirstOption()
    fun selectSecondOption()
    fun selectThirdOption()
    fun hideFilterButton()
    fun triggerUpSell()
    fun setCashPriceFilter(enabled: Boolean)
    fun setPwGBFilter(enabled: Boolean)
}
