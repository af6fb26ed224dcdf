package com.solbetor.mobile.station.ui.filters.fuel

import unnamed.AnalyticsSource

/** The ribbon's fuel-type section as its presenter drives it (written from the view). */
interface FilterSectionView {
    fun selectFuelType(fuelTypeId: Int)
    fun selectDefault()
    fun addFuelType(fuelName: String, fuelTypeId: Int, isSelectedFuelType: Boolean, showDivider: Boolean)
    fun getAnalyticsSource(): AnalyticsSource
    fun navigate()
}
