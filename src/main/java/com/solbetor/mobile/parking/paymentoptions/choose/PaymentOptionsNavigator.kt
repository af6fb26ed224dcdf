package com.solbetor.mobile.parking.paymentoptions.choose

/** Where the payment step goes once the booking is made. */
interface PaymentOptionsNavigator {
    fun openBookingConfirmation(bookingId: String)
}
