/*
 * Exposes a single gbNative entry point to the WebView's JavaScript and passes every call
 * unchanged to the presenter.
 */
package com.solbetor.mobile.webservices.ui.bridgedweb

import android.webkit.JavascriptInterface

class JSInterface(private val presenter: BridgedWebPresenter) {
    @JavascriptInterface
    @JvmOverloads
    fun gbNative(method: String, payload: String? = null, callbackId: String? = null) {
        presenter.handleGbNative(method, payload, callbackId)
    }
}
