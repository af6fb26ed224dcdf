package com.solbetor.mobile.station.ui.filtersv2

/** The filter screen as its presenter drives it. */
interface FiltersView {
    fun onCashPriceSectionUpdate(cashPriceFilterEnabled: Boolean, pwGBFilterEnabled: Boolean)
    fun bindStationsButton()
    fun setStationCount(count: Int)
    fun navigateAndFinish()
    fun showDialog()
    fun restartApp()
    fun finish()
}
