package com.solbetor.mobile.parking.details.upcomingpasses

/** An upcoming pass's screen as its presenter drives it. */
interface UpcomingPassesView {
    fun finish()
    fun hideCancelOption()
    fun showDialog()
    fun hideDialog()
    fun callSupport(phoneNumber: String)
    fun showError()
    fun showOnMap(locationText: String, latitude: Double, longitude: Double)
    fun openQrCode(scanCode: String, bookingId: String, garage: String, startStamp: Long, endStamp: Long)
}
