package com.solbetor.mobile.wallet.nsf.retrytransactionsmodal

/** The retry confirmation modal as its presenter drives it: the bank and amount to bill, progress, where it goes next. */
interface RetryTransactionsView {
    fun showConfirmation(bankName: String, billingAmount: String)
    fun navigateToNext()
    fun finish()
    fun showLoading()
    fun hideLoading()
    fun showError(message: String?)
}
