package com.solbetor.mobile.wallet.nsf.resolve.linknewbank

/** The NSF resolution's "link a new bank" screen as its presenter drives it (written from the activity). */
interface LinkNewBankView {
    fun setFriendlyBankName(friendlyName: String)
    fun loadBankLogo(imageUrl: String)
    fun showBankLinkInfo()
    fun showBankLinkWarning()
    fun setPrimaryActionText()
    fun setSecondaryActionText()
    fun openPendingTransactions()
    fun openSecurityModal()
    fun openBankLinkIntent()
    fun openBankSettingsIntent()
    fun finish()
}
