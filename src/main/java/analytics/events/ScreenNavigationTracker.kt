package analytics.events

import com.caltano.platform.framework.log.ScreenName
import kotlinx.coroutines.flow.StateFlow

/** Knows which screen the user is on and which one came before it. */
interface ScreenNavigationTracker {
    val state: StateFlow<ScreenState>
    val currentScreen: ScreenName?
    val previousScreen: ScreenName?

    fun onScreenChanged(screenName: ScreenName, screenAttributes: Map<String, String>)

    // The same reads under the names callers use.
    val screenStates: StateFlow<ScreenState> get() = state
    fun currentScreen(): ScreenName? = currentScreen
    fun currentScreenName(): ScreenName? = currentScreen
    fun previousScreen(): ScreenName? = previousScreen
}
