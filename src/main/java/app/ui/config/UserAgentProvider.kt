/*
 * Reads the default WebView user agent once, at construction, and returns that same string on
 * every getValue call.
 */
package app.ui.config

import android.content.Context
import android.webkit.WebSettings

class UserAgentProvider(applicationContext: Context) : StringProvider {

    /**
     * Any exception, including the !! failure on a null result, falls back to DEFAULT.
     */
    private val userAgent: String = try {
        WebSettings.getDefaultUserAgent(applicationContext)!!
    } catch (e: Exception) {
        DEFAULT
    }

    override fun getValue(): String = userAgent

    companion object {
        const val DEFAULT: String =
            "Mozilla/5.0 (Linux; Android 13; MD_G1212U Build/Q00711; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/120.0.6099.210 Mobile Safari/537.36"
    }
}
