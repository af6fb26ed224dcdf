/*
 * Shows a URL in a bridged web view and closes the screen when the page sends DONE, the web view
 * reports an error, or no usable URL is given. The constructor checks the URL and registers the
 * presenter as a lifecycle observer, so loading waits until the owner reaches ON_CREATE. Finishing
 * is always delegated to the view delegate.
 */
package com.solbetor.mobile.webservices.ui.bridgedweb.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import unnamed.ViewModelDelegate
import com.solbetor.mobile.webservices.ui.bridgedweb.BridgeCallback
import com.solbetor.mobile.webservices.ui.bridgedweb.BridgeMethods
import com.solbetor.mobile.webservices.ui.bridgedweb.BridgedWebView

class SimpleBridgePresenter(
    private val viewDelegate: SimpleBridgeDelegate,
    url: String?,
    lifecycleOwner: LifecycleOwner,
    viewModelDelegate: ViewModelDelegate
) : LifecycleObserver, BridgedWebView.Listener, BridgeCallback {

    private val viewModel: SimpleBridgeViewModel by lazy { viewModelDelegate.getViewModel(SimpleBridgeViewModel::class.java) as SimpleBridgeViewModel }
    /**
     * Only assigned when the URL is non-blank, so it stays uninitialized after an early finish and
     * must be checked before use.
     */
    private lateinit var theUrl: String

    init {
        // Nothing to show without a URL, so close right away
        if (url.isNullOrBlank()) {
            viewDelegate.finish()
        } else {
            this.theUrl = url
        }
        // Registration happens even after finish(), which is why onCreate guards the load.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun invoke(method: BridgeMethods?, payload: Map<String, Any>?) {
        when (method) {
            // Only DONE is acted on; any other method, including null, is ignored along with its
            // payload.
            BridgeMethods.DONE -> viewDelegate.finish()
            else -> {}
        }
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        if (::theUrl.isInitialized) viewDelegate.loadUrl(theUrl)
    }

    override fun onWebViewError() {
        viewDelegate.finish()
    }

}
