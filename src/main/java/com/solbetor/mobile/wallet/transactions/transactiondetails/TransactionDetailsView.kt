package com.solbetor.mobile.wallet.transactions.transactiondetails

/**
 * wallet19: the transaction details screen as its presenter drives it: the presenter's delegate
 * (`unnamed.TransactionDetailsDelegate`) and the screen's view are one interface, under the screen's name.
 */
interface TransactionDetailsView {
    fun loadUrl(url: String)
    fun openResolveNow()
    fun openLearnMore()
    fun closeDeepLinkedScreen()
    fun openCustomerSupport()
    fun openLogin()
}
