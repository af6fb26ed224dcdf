package analytics.events

import com.caltano.platform.framework.log.ScreenName

/**
 * Data class containing screen state information.
 */
public data class ScreenState(
    val currentScreen: ScreenName?,
    val currentScreenAttributes: Map<String, String> = emptyMap(),
    val previousScreen: ScreenName?,
)
