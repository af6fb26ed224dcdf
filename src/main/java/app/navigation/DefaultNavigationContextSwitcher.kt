/*
 * Keeps an ordered stack of navigation contexts, most recently activated last, plus one cached
 * navigation node per context, and announces context changes as events on a shared flow. Switch
 * requests launch on the UI scope and pass through a throttler that drops any request arriving
 * while an earlier one is running or within 300 ms after it ends. pushContext discards a context's
 * node, drops it from the top if it is there, and then re-activates whatever is now on top. A
 * background collector watches the app lifecycle and, on each return to the foreground, runs a
 * force-update check.
 */
package app.navigation

import analytics.events.ScreenNavigationTracker
import app.events.ExternalEvent
import app.nav.context.ContextManager
import app.nav.context.NavigationConfig
import app.nav.context.NavigationContextSwitchEvent
import app.nav.context.NavigationNode
import app.util2.AppLifecycleMonitor
import app.util2.Logging
import com.caltano.platform.framework.ui.navigation.NavigationConfiguration
import com.caltano.platform.util.AppLifecycle
import forceupdate.ForceUpdateStartEvent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import updatecheck.ForceUpdateInteractor

class DefaultNavigationContextSwitcher(
  private val uiCoroutineDispatcher: CoroutineDispatcher,
  backgroundCoroutineDispatcher: CoroutineDispatcher,
  private val navigationContextHandlerManager: NavigationContextHandlerManager,
  private val screenNavigationTracker: ScreenNavigationTracker,
  private val appLifecycleMonitor: AppLifecycleMonitor,
  private val forceUpdateInteractor: ForceUpdateInteractor,
  private val navigationConfiguration: NavigationConfiguration,
  private val authorizedFlowStartEvent: ExternalEvent
) : ContextManager {

  companion object

  private var currentScreenName: String? = null

  // scope for context switches, runs on the UI dispatcher
  private val uiScope = CoroutineScope(uiCoroutineDispatcher + SupervisorJob())

  // scope for collecting app lifecycle changes
  private val backgroundScope = CoroutineScope(backgroundCoroutineDispatcher + SupervisorJob())
  /**
   * Starts true, so the first FOREGROUND value does not trigger a check; only a change from
   * another state back to FOREGROUND does.
   */
  private var foregrounded = true

  override fun getCurrentContext(): NavigationConfig? = navigationContextStack.lastOrNull()


  /**
   * Gives false when no context maps to the event, since a null lookup result never matches a
   * stack entry.
   */
  override fun hasState(externalEvent: ExternalEvent): Boolean {
    val context = navigationContextHandlerManager.contextFor(externalEvent)
    return context in navigationContextStack
  }

  /**
   * moveToTop keeps each context here at most once.
   */
  private val navigationContextStack = mutableListOf<NavigationConfig>()
  /**
   * Filled by createContext; entries are removed by pushContext and clearContexts.
   */
  private val contextStates = mutableMapOf<NavigationConfig, NavigationNode>()
  private val switchEvents = MutableSharedFlow<NavigationContextSwitchEvent>()
  private val switchFlow: SharedFlow<NavigationContextSwitchEvent> =
    switchEvents.asSharedFlow()

  /**
   * Screen tracking runs before the stack changes, so it reports only for contexts already on the
   * stack. With newRoot, every context and node is cleared and the target ends up alone on the
   * stack.
   */
  override fun switchContext(externalEvent: ExternalEvent, newRoot: Boolean) {
    uiScope.launch {
      throttler.withThrottle {
        val context = navigationContextHandlerManager.contextFor(externalEvent) ?: return@withThrottle null
        trackScreenView(context)
        switchEvents.emit(NavigationContextSwitchEvent(context, externalEvent, newRoot))
        if (newRoot) {
          clearContexts()
        }
        moveToTop(context)
      }
    }
  }

  override fun pushContext(navigationContext: NavigationConfig) {
    contextStates.remove(navigationContext)
    if (navigationContextStack.lastOrNull() == navigationContext) {
      navigationContextStack.removeLast()
    }

    // top of the stack is the more recently added context
    navigationContextStack.lastOrNull()?.let { switchContextInternal(it, false) }
  }

  /**
   * The factory is looked up on every call, but the provider runs only when no node is cached, so
   * repeated calls return the same node.
   */
  override fun createContext(navigationContext: NavigationConfig): NavigationNode {
    val provider = getContextStateProvider(navigationContext)
    return contextStates.getOrPut(navigationContext) { provider() }
  }

  override fun selectContext(screenName: String?) {
    this.currentScreenName = screenName
  }

  override fun getState(externalEvent: ExternalEvent): ExternalEvent? {
    return navigationContextHandlerManager.stateFor(externalEvent)
  }

  fun clearContexts() {
    contextStates.clear()
    navigationContextStack.clear()
  }

  private fun getContextStateProvider(navigationContext: NavigationConfig): () -> NavigationNode =
    navigationContextHandlerManager.nodeFactory(navigationContext)

  /**
   * Removing before adding keeps entries unique: moving A in [A, B, C] gives [B, C, A].
   */
  private fun moveToTop(navigationContext: NavigationConfig) {
    navigationContextStack.remove(navigationContext)
    navigationContextStack.add(navigationContext)
  }

  private fun switchContextInternal(
    navigationContext: NavigationConfig,
    reset: Boolean
  ) {
    uiScope.launch {
      throttler.withThrottle {
        // A context with no holder is skipped, and the stack is left unchanged.
        val holder = navigationContextHandlerManager.holderFor(navigationContext) ?: return@withThrottle null
        trackScreenView(navigationContext)

        // resets the current context, otherwise switches to it
        if (navigationContext == currentContext && reset) {
          contextStates[navigationContext]?.parent?.reset()
        } else {
          // A context already on the stack is switched to without an event; one not yet on it
          // carries the holder's current event.
          val current: ExternalEvent? =
            if (!navigationContextStack.contains(navigationContext)) {
              holder.current
            } else {
              null
            }
          switchEvents.emit(NavigationContextSwitchEvent(navigationContext, current))
        }

        moveToTop(navigationContext)
      }
    }
  }

  private fun trackScreenView(navigationContext: NavigationConfig) {
    // Contexts not yet on the stack have no cached screen to report.
    if (navigationContext !in navigationContextStack) return

    // Reports the screen name of the last child under the cached node's parent; any missing link
    // ends the call quietly.
    contextStates[navigationContext]?.parent?.children?.lastOrNull()?.screen?.screenName?.let {
      screenNavigationTracker.onScreenChanged(it, emptyMap())
    }
  }

  private val throttler = Throttler(300L)

  /**
   * Errors are only logged. A non-null result is added on the UI dispatcher, where the other code
   * that touches contextStates runs.
   */
  private suspend fun checkForForceUpdate() {
    forceUpdateInteractor.check()
      .doOnError { Logging.logger.e { "Error checking for force update: $it" } }
      .doOnSuccess {
        if (it != null) {
          withContext(uiCoroutineDispatcher) {
            contextStates[currentContext]?.parent?.addState(ForceUpdateStartEvent(it))
          }
        }
      }
  }

  private class Throttler(private val intervalMillis: Long) {

    private val mutex = Mutex()

    /**
     * tryLock does not wait, so a caller that finds the lock held gets null and its block never
     * runs. The delay in finally keeps the lock for intervalMillis after the block ends, even when
     * it throws: with 300 ms, a second call 100 ms after a fast first one is dropped.
     */
    suspend fun <T> withThrottle(block: suspend () -> T): T? =
      if (mutex.tryLock()) {
        try {
          block()
        } finally {
          delay(intervalMillis)
          mutex.unlock()
        }
      } else {
        null
      }
  }

  init {

    // checks for a force update when the app comes back to the foreground
    backgroundScope.launch {
      // Each non-foreground value marks the app as backgrounded, so the next FOREGROUND value runs
      // exactly one check.
      appLifecycleMonitor.lifecycle.collect {
        if (it == AppLifecycle.FOREGROUND && !foregrounded) {
          foregrounded = true
          checkForForceUpdate()
        } else if (it != AppLifecycle.FOREGROUND) {
          foregrounded = false
        }
      }
    }
  }

}
