/*
 * Holds the NSF screen's displays (transactions, fees, the settling options dialog) and its exits:
 * a support call, retry, a new bank link, card payment or a web page.
 */
package com.solbetor.mobile.wallet.nsf.resolve

import com.solbetor.mobile.common.webservices.apis.MobileOrchestrationApi

/** The NSF resolution screen as its presenter drives it (written from ResolveActivity). */
interface ResolveView {
    fun callSupport(supportNumber: String)
    fun openRetryTransactions()
    fun openLinkNewBank()
    fun openStripePayment()
    fun openUrl(url: String)
    fun showTransactions(disposition: MobileOrchestrationApi.AccountDisposition?)
    fun showTransactionsOnly(disposition: MobileOrchestrationApi.AccountDisposition?)
    fun showNsfDialog(shouldAllowCreditCard: Boolean)
    fun showFeeText(nsfFee: String, creditCardFee: String)
    fun showCreditCardFeeText(creditCardFee: String)
}
