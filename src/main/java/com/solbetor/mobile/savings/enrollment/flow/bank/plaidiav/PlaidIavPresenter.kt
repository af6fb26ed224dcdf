package com.solbetor.mobile.savings.enrollment.flow.bank.plaidiav

/**
 * What Plaid's bank linking page asks of its presenter: start the link once its views are up, the events Plaid Link
 * reports (plaidlink://<event>?<params>), the instant verification's result, retry and cancel after an error.
 * wallet13: its implementation (Plaid Link's options from the pay services) is in no file of the tree, so the page
 * is compiled for enrolment's screen but not declared in the manifest.
 */
internal interface PlaidIavPresenter {
    fun onViewsInitialized()
    fun handlePlaidLinkEvent(event: String, params: Map<String, String>)
    fun onIavEnrollResult()
    fun retry()
    fun cancel()
}
