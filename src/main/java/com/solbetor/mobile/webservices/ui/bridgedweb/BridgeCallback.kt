/*
 * Receives bridge calls from web content; re-auth handling does nothing unless overridden.
 */
package com.solbetor.mobile.webservices.ui.bridgedweb

interface BridgeCallback {
    fun invoke(
        method: BridgeMethods?,
        payload: Map<String, Any?>?,
        callbackId: String?
    )

    fun onLoggedOutReAuth() {}
}
