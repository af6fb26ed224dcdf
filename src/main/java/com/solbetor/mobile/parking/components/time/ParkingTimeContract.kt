package com.solbetor.mobile.parking.components.time

/** A pass's arriving and exiting times. */
interface ParkingTimeContract {
    fun showArrivingDateTime(dateTime: String)
    fun showExitingDateTime(dateTime: String)
    fun getPrepositionAt(): String
    fun getPrepositionBy(): String
}
