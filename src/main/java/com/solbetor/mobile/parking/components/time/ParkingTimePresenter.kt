package com.solbetor.mobile.parking.components.time

import com.solbetor.mobile.parking.entities.ParkingBooking
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter

/** A pass's times in the device's zone: arriving "Sun, Dec 20 at 9:00 AM", exiting "... by 5:00 PM" (empty without a pass). */
open class ParkingTimePresenter(private val view: ParkingTimeContract) {
    private val day = DateTimeFormatter.ofPattern("EEE, MMM d")
    private val time = DateTimeFormatter.ofPattern("h:mm a")

    fun setBooking(booking: ParkingBooking?) {
        val zone = ZoneId.systemDefault()
        val start = booking?.startTime?.atZoneSameInstant(zone)
        val end = booking?.endTime?.atZoneSameInstant(zone)
        view.showArrivingDateTime(start?.let { "${day.format(it)} ${view.getPrepositionAt()} ${time.format(it)}" }.orEmpty())
        view.showExitingDateTime(end?.let { "${day.format(it)} ${view.getPrepositionBy()} ${time.format(it)}" }.orEmpty())
    }
}
