/*
 * Lets the previous-passes presenter switch the screen between refresh, list, error and empty
 * states, feed it the paged passes, and open an expired pass by its id.
 */
package com.solbetor.mobile.parking.previouspasses

import androidx.paging.PagedList
import com.solbetor.mobile.parking.entities.ParkingBooking

/** The previous passes screen as its presenter drives it. */
interface PreviousPassesView {
    fun showRefreshing()
    fun hideRefreshing()
    fun resetAdapter()
    fun submitPasses(pagedList: PagedList<ParkingBooking>?)
    fun showPassesList()
    fun showPassesError()
    fun showPageLoading()
    fun hidePageLoading()
    fun showBookingError()
    fun showEmptyState()
    fun closeScreen()
    fun openExpiredPass(bookingId: String)
}
