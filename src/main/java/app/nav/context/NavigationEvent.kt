package app.nav.context

import com.caltano.platform.framework.ui.navigation.NavigationType

/**
 * Navigation event representing a new screen
 */
data class NavigationEvent(
    val screen: ScreenEntry,
    val navigationType: NavigationType
)
