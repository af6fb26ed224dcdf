package com.solbetor.mobile.station.ui.filters.sort

import unnamed.AnalyticsSource

/** The ribbon's sort section as its presenter drives it (written from the view). */
interface FilterSectionView {
    val analyticsSource: AnalyticsSource
    fun setDistanceActiveColor()
    fun setDistanceInactiveColor()
    fun setPriceActiveColor()
    fun setPriceInactiveColor()
    fun setSmartActiveColor()
    fun setSmartInactiveColor()
    fun enableDistanceRow()
    fun disableDistanceRow()
    fun enablePriceRow()
    fun disablePriceRow()
    fun enableSmartRow()
    fun disableSmartRow()
    fun showNotice()
    fun showFavoritesNotice()
    fun hideNotice()
}
