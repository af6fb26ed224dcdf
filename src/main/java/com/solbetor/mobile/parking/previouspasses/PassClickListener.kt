package com.solbetor.mobile.parking.previouspasses

/** Hears a tap on a pass of the list. */
interface PassClickListener {
    fun onPassClicked(bookingId: String)
}
