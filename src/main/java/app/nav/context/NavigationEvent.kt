package app.nav.context

import com.caltano.platform.framework.ui.navigation.NavigationType

/**
 * Navigation event representing a new screen
 */
data class NavigationEvent(
    private val screen: ScreenEntry,
    private val navigationType: NavigationType
)
