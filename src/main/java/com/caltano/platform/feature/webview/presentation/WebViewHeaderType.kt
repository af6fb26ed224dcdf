/*
 * Pairs each header kind with the exact header name string it stands for.
 */
package com.caltano.platform.feature.webview.presentation

enum class WebViewHeaderType(val header: String) {
    X_SWIFTLY_TOKEN("X-Swiftly-Token"),
    AUTHORIZATION("Authorization");

    companion object
}
