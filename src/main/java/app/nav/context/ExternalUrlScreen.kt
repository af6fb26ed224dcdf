package app.nav.context

import com.caltano.platform.framework.log.ScreenName

/**
 * Screen that shows an external URL.
 */
data class ExternalUrlScreen(
    private val url: String,
    private val screenName: ScreenName
) : ScreenProvider {
    override fun getScreenName(): ScreenName = screenName
}
