package com.solbetor.mobile.parking.components.payment

import unnamed.PaymentOption

/** The payment options component as its presenter draws it: one row per option, the current one checked. */
internal interface ParkingPaymentOptionsViewDelegate {
    fun clearOptions()
    fun addOption(paymentOption: PaymentOption, isCurrent: Boolean)
    fun clearSelection()
}
