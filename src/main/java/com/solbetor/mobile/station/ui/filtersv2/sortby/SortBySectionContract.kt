package com.solbetor.mobile.station.ui.filtersv2.sortby

/** The sort section's three buttons (price, distance, price and distance = smart) as its presenter drives them. */
interface SortBySectionContract {
    fun bindClickListeners()
    fun cleanUp()
    fun resetButtons()
    fun showPriceSelected()
    fun showPriceDeselected()
    fun hidePriceSelected()
    fun showDistanceDeselected()
    fun hideDistanceSelected()
    fun showPriceAndDistanceSelected()
    fun hidePriceAndDistanceSelected()
    fun hidePriceAndDistanceDeselected()
}
