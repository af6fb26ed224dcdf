package com.solbetor.mobile.parking.details.expiredpasses

/** An expired pass's screen as its presenter drives it. */
interface ExpiredPassesView {
    fun finish()
    fun applyWindowStyle()
    fun showError()
    fun showPassCard()
    fun navigateBookAgain(bookAgainUrl: String)
    fun openQrCode(scanCode: String, bookingId: String, garage: String, startDate: Long, endDate: Long)
}
