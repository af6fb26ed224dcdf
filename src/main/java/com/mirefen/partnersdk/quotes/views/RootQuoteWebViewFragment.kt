/*
 * Hosts the web-based quote flow in a WebView that is put into this fragment's layout during
 * onCreateView and detached again in onDestroy. setupWebView moves the webView under the toolbar,
 * constrains it and loads webFlowFilePath. onViewCreated then installs the insets listener, the
 * button handlers, a WebViewClient and a JavaScript bridge. The URL seen in onPageFinished decides
 * whether back presses step back inside the page and whether the header is visible. Closing asks
 * for confirmation before finishing the activity.
 */
package com.mirefen.partnersdk.quotes.views

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.ViewCompat
import androidx.navigation.fragment.findNavController

import com.mirefen.partnersdk.R
import com.mirefen.partnersdk.RootPartner
import com.mirefen.partnersdk.common.extensions.removeFromParent
import com.mirefen.partnersdk.common.extensions.show
import com.mirefen.partnersdk.common.views.ConfirmationDialog
import com.mirefen.partnersdk.common.views.RootFragment
import com.mirefen.partnersdk.common.views.custom.ToolbarLayout
import com.mirefen.partnersdk.quotes.QuoteActivity
import com.mirefen.partnersdk.quotes.viewmodels.QuoteFlowViewModel

import kotlinx.android.synthetic.main.fragment_quote_webview.*

internal class RootQuoteWebViewFragment : RootFragment() {
    companion object {
        const val SCREEN_NAME = "WebView Quote Flow"
    }

    /**
     * JS -> Android Bridge to access certain Data and Functions.
     */
    private class RootMobileRouter(
        val activity: QuoteActivity,
        val loadUrlCallback: (String) -> Unit,
        val quoteFlowViewModel: QuoteFlowViewModel,
    ) {
        @JavascriptInterface
        fun finish() {
            activity.finish()
        }

        @JavascriptInterface
        fun advertisingId() = RootPartner.advertisingId

        @JavascriptInterface
        fun apiKey() = RootPartner.apiKey

        @JavascriptInterface
        fun setQuoteCompleted() {
            quoteFlowViewModel.setQuoteCompleted()
        }

        @JavascriptInterface
        fun setInProgress(fullName: String) {
            quoteFlowViewModel.setInProgress(fullName)
        }

        @JavascriptInterface
        fun clearProgress() {
            quoteFlowViewModel.clearProgress()
        }

        /**
         * Returns the inverse of quoteInProgress, so it is true when no quote is marked in
         * progress.
         */
        @JavascriptInterface
        fun progressCleared() = !quoteFlowViewModel.quoteInProgress

        @JavascriptInterface
        fun prefillProperties() = quoteFlowViewModel.fetchPrefillProperties()

        @JavascriptInterface
        fun telematicsId() = quoteFlowViewModel.fetchTelematicsId()

        @JavascriptInterface
        fun attributionParameters() = quoteFlowViewModel.getAttributionParameters()

        @JavascriptInterface
        fun driversLicenseScan() = quoteFlowViewModel.getDriversLicenseScan()

        @JavascriptInterface
        fun loadLoginUrl(url: String) {
            // Bridge methods run on a WebView background thread, and the callback here is the
            // fragment's loadUrl, which hands the load back to the UI thread.
            loadUrlCallback.invoke(url)
        }
    }

    private var webViewCanGoBack = false

    private fun loadUrl(url: String) {
        // WebView methods must be called on the UI thread, while this can be reached from the
        // JavaScript bridge thread, so the load is posted to the webView.
        webView.post {
            webView.loadUrl(url)
        }
    }

    private fun setInsetsListener() {
        // Replaces only the bottom padding with the bottom system window inset, keeping the other
        // paddings, so page content stays above bars such as the navigation bar. The insets are
        // then consumed, so they are not applied again further down.
        webView.setOnApplyWindowInsetsListener { v, insets ->
            v.setPadding(v.paddingStart, v.paddingTop, v.paddingEnd, insets.systemWindowInsetBottom)
            insets.consumeSystemWindowInsets()
        }
    }

    private fun setOnClicks() {
        btnBack.setOnClickListener { onBackPressed() }
        btnClose.setOnClickListener { showConfirmationDialog() }
    }

    private fun setOnUrlChangedListener() {
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // If we are on the first page, don't allow onBackPressed within the webView, close the flow
                webViewCanGoBack = !url.endsWith("/quote/info/driver")

                // The header is hidden on any URL containing quote/polling/ and shown on every
                // other page.
                header.show(!url.contains("quote/polling/"))
            }
        }

        // Page scripts reach the bridge under the name Root, and only its methods marked
        // @JavascriptInterface are callable. Most of them forward straight to the view model or
        // RootPartner.
        webView.addJavascriptInterface(
            RootMobileRouter(
                activity = quoteActivity,
                loadUrlCallback = ::loadUrl,
                quoteFlowViewModel = quoteFlowViewModel,
            ),
            "Root"
        )
    }

    private fun setup() {
        setInsetsListener()
        setOnClicks()
        setOnUrlChangedListener()
    }

    private fun setupWebView(view: ViewGroup) = view.apply {
        val constraintLayoutId = R.id.parentLayout
        val toolbarId = R.id.header

        // Get access to the view IDs used for the constraints
        val constraintLayout = findViewById<ConstraintLayout>(constraintLayoutId)
        val toolbar: LinearLayout = findViewById<ToolbarLayout>(toolbarId)
        val newWebViewId = webViewId

        // Add the WebView to the constraint layout. Then constrain each edge.
        webView.run {
            id = newWebViewId
            // A view can have only one parent and addView throws if it still has one, so the
            // webView is detached from any earlier layout first.
            removeFromParent(this)
            fitsSystemWindows = true

            // Inside run, this resolves to WebView.loadUrl called directly, not the fragment's
            // posting loadUrl.
            loadUrl(webFlowFilePath)

            view.addView(this, 1) // Put it below the toolbar, but over the container
        }
        // Clones the layout's current constraints and pins the webView's top to the toolbar's
        // bottom and its other edges to the parent. Width and height of 0 mean match-constraint,
        // so it fills the space between those edges.
        ConstraintSet()
            .apply {
                clone(constraintLayout)
                connect(newWebViewId, ConstraintSet.TOP, toolbar.id, ConstraintSet.BOTTOM, 0)
                connect(newWebViewId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0)
                connect(newWebViewId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0)
                connect(newWebViewId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0)
                constrainWidth(newWebViewId, 0)
                constrainHeight(newWebViewId, 0)
            }.applyTo(constraintLayout)
    }

    private fun showConfirmationDialog() {
        ConfirmationDialog(
            context = requireActivity(),
            positiveAction = requireActivity()::finish,
        ).show()
    }

    // Generated once per fragment instance on first use, so the id set on the webView matches the
    // one used in its constraints.
    private val webViewId: Int by lazy { View.generateViewId() }

    // region RootFragment
    override fun onBackPressed() {
        // Steps back in web history only when history exists and the page is not the first one.
        // Otherwise the fragment pops to the previous destination.
        if (webView.canGoBack() && webViewCanGoBack) {
            webView.goBack()
        } else {
            findNavController().navigateUp()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ) = inflater.inflate(
        R.layout.fragment_quote_webview,
        container,
        false,
    ).apply { setupWebView(this as ViewGroup) }

    override fun onDestroy() {
        super.onDestroy()

        // Detaches the webView so this fragment's layout is no longer kept as its parent after
        // destruction.
        removeFromParent(webView)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Requests a fresh inset dispatch, which arrives after setup has installed the insets
        // listener.
        ViewCompat.requestApplyInsets(view)
        setup()
        quoteFlowViewModel.trackScreenViewed(SCREEN_NAME)
    }

    // endregion
}
