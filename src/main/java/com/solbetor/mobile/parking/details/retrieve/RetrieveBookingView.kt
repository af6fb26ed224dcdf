package com.solbetor.mobile.parking.details.retrieve

/** The screen that finds a booked pass by its id (a link to it) and opens its pass screen, as its presenter drives it. */
interface RetrieveBookingView {
    fun finish()
    fun showBookingNotFound()
    fun showError()
    fun showActivePasses(bookingId: String)
    fun showExpiredPasses(bookingId: String)
    fun showUpcomingPasses(bookingId: String)
}
