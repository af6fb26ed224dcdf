package com.solbetor.mobile.parking.search.filters

import com.solbetor.mobile.parking.webservices.entities.ParkingFilter

/** The parking filters screen as its presenter drives it. */
interface StationRatingView {
    fun setupRecyclerView()
    fun showFilters(filters: List<ParkingFilter>)
    fun setActionButtonText(filtersApplied: Int)
    fun showError()
    fun finish()
}
