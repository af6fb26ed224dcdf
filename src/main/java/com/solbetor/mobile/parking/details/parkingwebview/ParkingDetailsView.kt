package com.solbetor.mobile.parking.details.parkingwebview

/** The booking page screen as its presenter drives it. */
interface ParkingDetailsView {
    fun loadBookingPage(url: String)
    fun requestSignIn()
    fun showPlateDialog(licenseNumber: String?)
    fun providePlate(licenseNumber: String)
    fun openPaymentOptions(quoteId: String, finalPrice: String, addOnIds: String?, licenseNumber: String?)
    fun cancelBooking()
}
