/*
 * Runs Plaid Link inside a WebView to let the user verify a bank account. After the views are
 * initialized the presenter is told and calls loadPlaidLink with the Link options, which become
 * query parameters on the base URL. Navigations inside the WebView go through handleUrl, which
 * turns plaidlink-scheme URLs into presenter events and opens http and https links outside the
 * app. The presenter ends the screen through the finish methods, each setting a distinct result,
 * with the account id and public token returned on success.
 */
package com.solbetor.mobile.savings.enrollment.flow.bank.plaidiav

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AlertDialog
import com.solbetor.mobile.common.di.IntentDelegate
import com.solbetor.mobile.common.ui.BaseActivity
import com.solbetor.mobile.savings.LayoutIds
import com.solbetor.mobile.savings.StringIds
import com.solbetor.mobile.savings.ViewIds

internal class PlaidIavActivity : BaseActivity(), PlaidIavView {

    /**
     * Must be set before onInitializeViews runs, since that callback calls it.
     */
    lateinit var presenter: PlaidIavPresenter

    lateinit var analytics: IntentDelegate

    override val screenName: String = "Savings_Enrollment_Plaid_Iav_Screen"

    override val analyticsContext: String = "Savings"

    override fun getLayoutId(): Int {
        return LayoutIds.plaidIav
    }

    override fun onInitializeViews() {
        super.onInitializeViews()
        presenter.onViewsInitialized()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only this request code notifies the presenter; other results get only the base class
        // handling.
        if (requestCode == 1605) {
            presenter.onIavEnrollResult()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun loadPlaidLink(linkInitializeOptions: HashMap<String, String>, shouldEnableDebug: Boolean) {
        val linkUri = buildLinkUri(linkInitializeOptions)

        // This is a static WebView setting, so it applies to every WebView in the process, not
        // just this one.
        WebView.setWebContentsDebuggingEnabled(shouldEnableDebug)

        findViewById<WebView>(ViewIds.webview).apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            // LOAD_NO_CACHE makes every load go to the network instead of reusing cached
            // responses.
            settings.cacheMode = WebSettings.LOAD_NO_CACHE

            loadUrl(linkUri.toString())

            webViewClient = object : WebViewClient() {
                // The request-based overload is used from API level N onward and the string
                // overload before that; both route to handleUrl, and a null view returns false so
                // the WebView loads the URL itself.
                @TargetApi(Build.VERSION_CODES.N)
                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                    return view?.let { handleUrl(it, request?.url.toString()) } ?: false
                }

                override fun shouldOverrideUrlLoading(view: WebView, url: String) = handleUrl(view, url)
            }
        }
    }

    private fun buildLinkUri(
        linkOptions: HashMap<String, String>
    ): Uri {
        return Uri.parse(linkOptions["baseUrl"])
            .buildUpon().appendQueryParameter("isWebview", "true")
            .appendQueryParameter("isMobile", "true")
            .also { uriBuilder ->
                linkOptions.keys.filterNot { it == "baseUrl" }.forEach { key ->
                    uriBuilder.appendQueryParameter(key, linkOptions[key])
                }
            }.build()
    }

    override fun showError(errorMessage: String?) {
        AlertDialog.Builder(this).apply {
            // Both buttons close the dialog before calling the presenter, so a retry that fails
            // again can open a fresh dialog.
            setPositiveButton(getString(StringIds.tryAgain)) { dialog, _ ->
                with(dialog) {
                    dismiss()
                    cancel()
                }

                presenter.retry()
            }

            setNegativeButton(getString(StringIds.cancel)) { dialog, _ ->
                with(dialog) {
                    dismiss()
                    cancel()
                }

                presenter.cancel()
            }

            // A null message falls back to the generic error text.
            setMessage(errorMessage ?: getString(StringIds.genericError))
            // Not cancelable, so back or an outside tap cannot close it; the user must pick retry
            // or cancel.
            setCancelable(false)
        }.create().show()
    }

    override fun finishPlaidIavCanceled() {
        // These custom result codes differ from RESULT_OK and RESULT_CANCELED, letting the
        // launching screen tell a Plaid cancel or error apart from a plain cancel.
        setResult(1604)
        finish()
    }

    override fun finishPlaidIavError() {
        setResult(1603)
        finish()
    }

    override fun finishWithAccount(publicToken: String, accountId: String) {
        setResult(Activity.RESULT_OK, Intent().apply {
            // The launching screen reads these two extras from the result intent.
            putExtra("arg_account_id", accountId)
            putExtra("arg_public_token", publicToken)
        })
        finish()
    }

    override fun finishCanceled() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    // plaidlink:// URLs carry Link events for the presenter; web links open in an external browser
    private fun handleUrl(view: WebView, url: String): Boolean {
        val linkUri = Uri.parse(url)
        return when {
            (linkUri.scheme == "plaidlink" && linkUri.host != null)               -> {
                presenter.handlePlaidLinkEvent(
                    linkUri.host ?: "",
                    extractQueryParams(linkUri)
                )

                true
            }
            (linkUri.scheme == "https" || linkUri.scheme == "http") -> {
                // Opened as a separate ACTION_VIEW activity, so the Link page stays loaded in the
                // WebView.
                view.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                true
            }
            else                                                                 -> false
        }
    }

    private fun extractQueryParams(linkUri: Uri): Map<String, String> {
        return mutableMapOf<String, String>().apply {
            // A key that repeats keeps only its first value, because getQueryParameter returns the
            // first match.
            linkUri.queryParameterNames.forEach { key ->
                put(key, linkUri.getQueryParameter(key) ?: "")
            }
        }.toMap()
    }

    companion object PlaidIavLauncher {
        /**
         * Builds the explicit intent; results come back through the calling activity's
         * onActivityResult.
         */
        fun createIntent(context: Context): Intent = Intent(context, PlaidIavActivity::class.java)
    }
}
