/*
 * A FrameLayout that holds a full-size WebView and a centered progress bar, starting hidden, and
 * serves as the BridgedWebDelegate its presenter drives. Calls must come in order: setListener
 * builds this view's own graph, injects the presenter and initializes it. startWebView, reached
 * through the delegate interface, configures the WebView, registers the presenter's JavaScript
 * interface and reports onConfigured; load may follow. Delegate calls that touch views post their
 * work to the view's thread, so they can be made from JavaScript interface threads.
 */
package com.solbetor.mobile.webservices.ui.bridgedweb

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.google.android.gms.maps.model.LatLng
import com.solbetor.mobile.common.di.ServiceLocator
import javax.inject.Inject

/**
 * A web page bridged to the app: the page calls `gbNative(method, payload, callbackId)` (the "Android"
 * JavaScript interface), the presenter answers through `window.gbJs`/`window.gbCb`, and what the page
 * asks of the screen goes to the [BridgeCallback].
 */
class BridgedWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs),
    BridgedWebDelegate {

    /** Told when the view is ready to load a page and when a page fails. */
    interface Listener {
        /**
         * Default bodies leave onWebViewError as the only callback a listener must implement.
         */
        fun onConfigured() {}
        fun onWebViewError()
        fun onPageFinished(url: String?) {}
        fun onShowFileChooser(view: WebView?, callback: ValueCallback<Array<Uri>>?, params: WebChromeClient.FileChooserParams?) {}
    }

    /**
     * Set only by the injection in setListener. load, refresh and invokeCallback read it
     * unguarded, so they must not run before setListener; screenName checks it first.
     */
    @Inject
    lateinit var presenter: BridgedWebPresenter

    private val webView = WebView(context)
    private val progress = ProgressBar(context).apply { visibility = View.GONE }
    private var listener: Listener? = null

    /**
     * Readable through the delegate interface but written only by setBridgeCallback.
     */
    override var bridgeCallback: BridgeCallback? = null
        private set

    /** The screen name the page reported (its analytics), none before the page is set up. */
    val screenName: String?
        get() = if (::presenter.isInitialized) presenter.screenName else null

    /**
     * The host part of the loaded page's URL, or an empty string when no page is loaded yet or the
     * URL has no host.
     */
    override val hostname: String
        get() = webView.url?.let { Uri.parse(it).host }.orEmpty()

    init {
        addView(webView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(progress, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER))
    }

    fun setListener(listener: Listener) {
        this.listener = listener
        // In the layout editor only the listener is stored; no graph is built and no presenter
        // exists.
        if (!isInEditMode) {
            ServiceLocator.get().bridgedWebComponent().create(this).inject(this)
            presenter.initialize()
        }
    }

    fun setBridgeCallback(callback: BridgeCallback) {
        bridgeCallback = callback
    }

    fun load(url: String) {
        // Sends the presenter's headers with the request, or no extra headers when it has none.
        webView.loadUrl(url, presenter.headers.orEmpty())
    }

    fun refresh(url: String) {
        // The first call loads the given URL. Any later call reloads the current page and ignores
        // the URL passed in.
        if (webView.url == null) load(url) else webView.reload()
    }

    /** Tears the page down with its screen. */
    fun onDestroy() {
        webView.destroy()
    }

    fun invokeCallback(callbackId: String) {
        presenter.callJsCallback(callbackId)
    }

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    override fun startWebView(shouldEnableDebug: Boolean, accessToken: String) {
        // This setting applies to every WebView in the process, not only this one.
        WebView.setWebContentsDebuggingEnabled(shouldEnableDebug)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.addJavascriptInterface(JSInterface(presenter), "Android")
        webView.webViewClient = object : WebViewClient() {
            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                // Only failures of the main document reach the listener; a failed sub-resource
                // such as an image or script is ignored.
                if (request.isForMainFrame) listener?.onWebViewError()
            }

            override fun onPageFinished(view: WebView, url: String?) {
                listener?.onPageFinished(url)
            }
        }
        listener?.onConfigured()
    }

    override fun evaluateJavascript(script: String?) {
        // The WebView must be driven from the UI thread, while JavaScript interface calls arrive
        // on another thread; posting covers both. A null script runs as an empty one.
        post { webView.evaluateJavascript(script.orEmpty(), null) }
    }

    override fun openBrowser(url: String?) {
        // A null URL opens nothing; otherwise any app that handles VIEW for the URI gets it.
        url?.let { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
    }

    override fun showProgress() {
        post { progress.visibility = View.VISIBLE }
    }

    override fun hideProgress() {
        post { progress.visibility = View.GONE }
    }

    override fun navigateToOfferLocation(endLatLng: LatLng) {
        // The coordinates serve as both the map centre and the query, so a maps app shows a pin
        // there. For example, 40.7, -74.0 gives geo:40.7,-74.0?q=40.7,-74.0.
        val uri = Uri.parse("geo:${endLatLng.latitude},${endLatLng.longitude}?q=${endLatLng.latitude},${endLatLng.longitude}")
        context.startActivity(Intent(Intent.ACTION_VIEW, uri))
    }
}
