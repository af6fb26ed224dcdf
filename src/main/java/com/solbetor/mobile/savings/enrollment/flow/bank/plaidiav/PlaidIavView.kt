package com.solbetor.mobile.savings.enrollment.flow.bank.plaidiav

/** Plaid's bank linking page (instant account verification) as its presenter drives it. */
internal interface PlaidIavView {
    fun loadPlaidLink(linkInitializeOptions: HashMap<String, String>, shouldEnableDebug: Boolean)
    fun showError(errorMessage: String?)
    fun finishPlaidIavCanceled()
    fun finishPlaidIavError()
    fun finishWithAccount(publicToken: String, accountId: String)
    fun finishCanceled()
}
