package com.solbetor.mobile.savings.enrollment.flow.bank.plaidiav

/**
 * Plaid's bank linking page (instant account verification): starts Plaid Link in the page's web view once its views
 * are up and turns the events Link reports (plaidlink://<event>?<params>) into the page's result: the chosen account's
 * public token and id, a cancel, or an error the member may retry or leave for manual entry.
 * Written from the page's calls. Link's options are settings, as the other
 * outside services' addresses are: Link's page ("plaid.link.url"), the app's public key ("plaid.link.key") and
 * Plaid's environment ("plaid.link.env"); the tree names no service that would hand them over.
 */
internal class PlaidIavPresenter(private val view: PlaidIavView, private val clientName: String) {

    fun onViewsInitialized() {
        view.loadPlaidLink(hashMapOf(
            "baseUrl" to System.getProperty("plaid.link.url", "https://cdn.plaid.com/link/v2/stable/link.html"),
            "key" to System.getProperty("plaid.link.key", ""),
            "env" to System.getProperty("plaid.link.env", "production"),
            "product" to "auth",
            "selectAccount" to "true",
            "clientName" to clientName
        ), false)
    }

    /** connected: the account chosen; exit: the member left Link, or Link failed (its error_code); other events say nothing. */
    fun handlePlaidLinkEvent(event: String, params: Map<String, String>) {
        when (event) {
            "connected" -> {
                val publicToken = params["public_token"].orEmpty()
                val accountId = params["account_id"].orEmpty()
                if (publicToken.isNotEmpty() && accountId.isNotEmpty()) view.finishWithAccount(publicToken, accountId) else view.showError(null)
            }
            "exit" -> if (params["error_code"].isNullOrEmpty()) view.finishPlaidIavCanceled() else view.showError(params["error_message"])
        }
    }

    /** Request 1605's result (nothing in the tree starts it): the page ends without an account. */
    fun onIavEnrollResult() = view.finishCanceled()

    fun retry() = onViewsInitialized()

    /** Leaving after an error: the bank page goes to manual entry (its result 1603). */
    fun cancel() = view.finishPlaidIavError()
}
