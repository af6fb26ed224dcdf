/*
 * Declares the calls a pass card's presenter makes on its view: binding a booking's spot and time,
 * showing or hiding the previous-spot view, action layout and subtitle, and choosing the action
 * label.
 */
package com.solbetor.mobile.parking.components.pass

import com.solbetor.mobile.parking.entities.ParkingBooking

/** A pass card as its presenter drives it. */
interface ParkingPassCardContract {
    fun bindUpcomingSpotInfo(booking: ParkingBooking)
    fun bindPreviousSpotInfo(booking: ParkingBooking)
    fun bindTime(booking: ParkingBooking)
    fun showPreviousSpotInfoView()
    fun hidePreviousSpotInfoView()
    fun showActionLayout()
    fun hideActionLayout()
    fun showSubtitle()
    fun hideSubtitle()
    fun hideExtraRow()
    fun showDirectionsLabel()
    fun showBookAgainLabel()
    fun showErrorToast()
}
