package com.solbetor.mobile.parking.details.activepasses

/** An active pass's screen (the parking has started) as its presenter drives it. */
interface ActivePassesView {
    fun finish()
    fun applyWindowStyle()
    fun hideMenuItem()
    fun showErrorToast()
    fun dialPhone(phoneNumber: String)
    fun showDirections(locationText: String, latitude: Double, longitude: Double)
    fun showCancelDialog()
    fun dismissCancelDialog()
    fun openQrCode(scanCode: String, bookingId: String, garage: String, startDate: Long, endDate: Long)
}
