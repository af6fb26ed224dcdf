/*
 * Lets the search presenter fill the search, date and time fields, show progress, quotes and the
 * search card, and update the filter menu. It also lets the presenter open the other screens: the
 * place picker, passes, history, booking and filters.
 */
package com.solbetor.mobile.parking.search

import com.solbetor.mobile.parking.webservices.entities.ParkingQuote

/** The parking search screen as its presenter drives it. */
internal interface SearchMapView {
    fun clearSearch()
    fun setSearchText(searchText: String)
    fun setStartDateText(startDate: String)
    fun setStartTimeText(startTime: String)
    fun setEndDateText(endDate: String)
    fun setEndTimeText(endTime: String)
    fun hideProgress()
    fun showProgress()
    fun collapseLocationCard()
    /**
     * The listener is handed a String when booking is chosen, and the presenter then acts on it.
     */
    fun showQuote(quote: ParkingQuote, bookClickListener: (String) -> Unit)
    fun openPlacePicker()
    fun openPassList()
    fun openBookingHistory()
    fun hideLocationWarning()
    fun openBooking(bookingUrl: String)
    fun openFilters()
    fun showOnboarding()
    fun updateFilterCount(filtersApplied: Int)
    fun disableFilterMenu()
    fun enableFilterMenu()
    fun showSearchCard()
    fun hideSearchCard()
}
