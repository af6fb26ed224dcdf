/*
 * Callbacks the confirmation presenter invokes on its screen: closing it, window and menu setup,
 * the done dialog, the help screen, a phone call and the pass's QR code.
 */
package com.solbetor.mobile.parking.details.confirmation

/** The booking confirmation screen as its presenter drives it. */
interface BookingConfirmationView {
    fun finish()
    fun applyWindowStyle()
    fun bindDoneButton()
    fun hideOptionsMenu()
    fun showEmail(email: String)
    fun showDoneDialog()
    fun dismissDoneDialog()
    fun openHelp()
    fun callPhone(phoneNumber: String)
    fun openQrCode(scanCode: String, bookingId: String, garage: String, startDate: Long, endDate: Long)
}
