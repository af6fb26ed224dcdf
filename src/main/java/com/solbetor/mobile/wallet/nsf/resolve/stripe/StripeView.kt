package com.solbetor.mobile.wallet.nsf.resolve.stripe

import com.solbetor.mobile.common.webservices.apis.PaymentApi

/** The card payment of an unpaid balance as its presenter drives it (written from StripePaymentActivity). */
interface StripeView {
    fun initPaymentSession()
    fun applyStripeColorOverride()
    fun setAmountInCents(amountInCents: Long)
    fun registerStripeListener()
    fun bindStripeListener()
    fun showLoading()
    fun hideLoading()
    fun showTransactions(transactions: List<PaymentApi.Transaction>?, nsfFee: String?, ccFee: String?, totalDue: String?)
    fun showCreditCardFee(creditCardFee: String)
    fun resetPayButton()
    fun showSavedCard(brand: String, last4: String)
    fun startPaymentConfirmation()
    fun openThankYou()
    fun showError(response: String?)
    fun finish()
}
