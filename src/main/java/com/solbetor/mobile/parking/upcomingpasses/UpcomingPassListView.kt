/*
 * Screen operations a presenter drives: switching the empty message, the refresh and page-loading
 * indicators and the error toast, replacing or clearing the paged bookings, and opening a
 * booking's detail or directions to an address and its coordinates.
 */
package com.solbetor.mobile.parking.upcomingpasses

import androidx.paging.PagedList
import com.solbetor.mobile.parking.entities.ParkingBooking

/** The upcoming passes screen as its presenter drives it. */
interface UpcomingPassListView {
    fun showEmptyMessage()
    fun hideEmptyMessage()
    fun cancelAndFinish()
    fun showRefreshing()
    fun hideRefreshing()
    fun showErrorToast()
    fun showPageLoading()
    fun hidePageLoading()
    fun clearBookings()
    fun showBookings(pagedList: PagedList<ParkingBooking>?)
    fun openBookingDetail(bookingId: String)
    fun openDirections(address: String, latitude: Double, longitude: Double)
}
