/*
 * Keeps the current and previous screen in a StateFlow that observers can collect. Each
 * onScreenChanged call builds a new ScreenState from the old one, shifting the old current screen
 * into previousScreen, then publishes it and logs the change. The getters always read the latest
 * published value.
 */
package analytics.events

import app.util2.Logging
import com.caltano.platform.framework.log.ScreenName
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Default implementation of ScreenNavigationTracker.
 */
public class DefaultScreenTracker : ScreenNavigationTracker {
    private val stateFlow = MutableStateFlow(
        ScreenState(
            currentScreen = null,
            previousScreen = null,
        ),
    )

    override val state: StateFlow<ScreenState> = stateFlow

    override val currentScreen: ScreenName?
        get() = stateFlow.value.currentScreen

    override val previousScreen: ScreenName?
        get() = stateFlow.value.previousScreen

    override fun onScreenChanged(
        screenName: ScreenName,
        screenAttributes: Map<String, String>,
    ) {
        val oldState = stateFlow.value
        val newState = oldState.copy(
            currentScreen = screenName,
            currentScreenAttributes = screenAttributes,
            previousScreen = oldState.currentScreen,
        )

        stateFlow.value = newState

        // Both properties read the state published just above, so this logs the new previous and
        // current screens.
        Logging.logger.i("Screen changed from $previousScreen to $currentScreen")
    }
}
