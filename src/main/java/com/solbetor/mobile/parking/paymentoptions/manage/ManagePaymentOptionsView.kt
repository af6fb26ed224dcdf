package com.solbetor.mobile.parking.paymentoptions.manage

import unnamed.PaymentMethod

/** The screen of the member's saved parking cards as its presenter drives it. */
interface ManagePaymentOptionsView {
    fun startAddCardFlow(clientId: String)
    fun confirmDelete(paymentOption: PaymentMethod.Card)
    fun showProgress()
    fun hideProgress()
    fun showNoOptions()
    fun hideNoOptions()
    fun showOtherOptionsName(friendlyName: String?)
    fun showErrorToast()
}
