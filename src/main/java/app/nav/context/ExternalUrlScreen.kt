package app.nav.context

import com.caltano.platform.framework.log.ScreenName

/**
 * Screen that shows an external URL.
 */
data class ExternalUrlScreen(
    private val url: String,
    override val screenName: ScreenName
) : ScreenProvider
