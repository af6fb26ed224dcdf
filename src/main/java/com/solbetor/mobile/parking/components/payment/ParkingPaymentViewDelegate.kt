package com.solbetor.mobile.parking.components.payment

/** A pass's payment section as its presenter sees it. */
interface ParkingPaymentViewDelegate {
    fun showCreditCardPayment()
    fun showSolbeTorPayment()
    fun showGooglePayPayment()
    fun setTotal(transactionTotal: String)
}
