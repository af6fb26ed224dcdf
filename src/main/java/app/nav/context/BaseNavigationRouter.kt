package app.nav.context

import analytics.events.ScreenNavigationTracker
import app.events.ExternalEvent
import com.caltano.platform.framework.ui.navigation.NavigationType
import deeplink.DeeplinkNavigationRouter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import java.util.UUID
import kotlin.reflect.KClass

/** What a finished screen or flow hands back (the name the rewards flow uses). */
typealias RouterResult = NavigationResult

/**
 * A node of the navigation graph. Events whose class is registered go to the sub-router built by its
 * provider (one per provider, attached on first use); the event a router is started with reaches
 * [handleEvent]. Any other event is one of the current screen's: it goes to the sub-router that opened
 * that screen, else to [onUnhandledEvent]. The screens opened in this router and its sub-routers form
 * its stack ([getChildren]) and are published on [observeState].
 */
abstract class BaseNavigationRouter<R : NavigationResult>(
    coroutineDispatcher: CoroutineDispatcher,
    private val navigationContextSwitcher: ContextManager,
    private val deeplinkNavigationRouter: DeeplinkNavigationRouter,
    private val screenNavigationTracker: ScreenNavigationTracker,
    private val dismissedNavigationResult: R,
) : NavigationNode {

    private val scope = CoroutineScope(coroutineDispatcher + SupervisorJob())
    private val routes = LinkedHashMap<KClass<out ExternalEvent>, () -> NavigationNode>()
    private val subRouters = LinkedHashMap<() -> NavigationNode, NavigationNode>()
    private val subscriptions = LinkedHashMap<NavigationNode, Job>()
    private val screens = mutableListOf<ScreenEntry>()
    private val owners = HashMap<ScreenEntry, NavigationNode>()
    private val navigationEvents = MutableSharedFlow<NavigationEvent>(replay = 1, extraBufferCapacity = 64)
    private var parentNode: NavigationNode? = null

    /** The event this router is opened with. */
    protected abstract fun handleEvent(externalEvent: ExternalEvent)

    /** An event of its screens that no registered route takes. */
    protected abstract fun onUnhandledEvent(externalEvent: ExternalEvent)

    /** A result handed back by a sub-router. */
    protected abstract fun onResultDelivered(result: NavigationResult)

    /** Registers the sub-router for events of [destinationClass]. */
    override fun <T : ExternalEvent> navigateTo(destinationClass: KClass<out T>, provider: () -> NavigationNode) {
        routes[destinationClass] = provider
    }

    override fun start(event: ExternalEvent) {
        if (!route(event)) handleEvent(event)
    }

    override fun addState(event: ExternalEvent) {
        if (route(event)) return
        val owner = screens.lastOrNull()?.let(owners::get)
        if (owner != null) owner.addState(event) else onUnhandledEvent(event)
    }

    private fun route(event: ExternalEvent): Boolean {
        val provider = routes.entries.firstOrNull { it.key.isInstance(event) }?.value ?: return false
        val router = subRouters[provider] ?: provider().also {
            subRouters[provider] = it
            attachChild(event, it)
        }
        router.start(event)
        return true
    }

    override fun attachChild(event: ExternalEvent, subContext: NavigationNode) {
        (subContext as? BaseNavigationRouter<*>)?.parentNode = this
        // The sub-router's screens join this router's stack.
        subscriptions[subContext] = scope.launch(start = CoroutineStart.UNDISPATCHED) {
            subContext.observeState().collect { publish(it, subContext) }
        }
    }

    override fun dispatch(state: NavigationResult) {
        onResultDelivered(state)
    }

    /** Drops the stack and the sub-routers; each sub-router reports its dismissed result. */
    override fun reset() {
        subRouters.values.toList().forEach { router ->
            drop(router)
            router.reset()
            if (router is BaseNavigationRouter<*>) dispatch(router.dismissedNavigationResult)
        }
        screens.clear()
        owners.clear()
    }

    /** Detaches a sub-router; its screens leave this router's stack. */
    private fun drop(router: NavigationNode) {
        subRouters.values.remove(router)
        subscriptions.remove(router)?.cancel()
        (router as? BaseNavigationRouter<*>)?.parentNode = null
        screens.removeAll { owners[it] === router }
        owners.values.removeAll { it === router }
    }

    override fun observeState(): Flow<NavigationEvent> = navigationEvents

    override fun getChildren(): List<ScreenEntry> = screens.toList()

    override fun getParent(): NavigationNode = parentNode ?: this

    /** Opens a screen of this router. */
    fun navigateTo(screen: ScreenProvider, navigationType: NavigationType) {
        screenNavigationTracker.onScreenChanged(screen.screenName, emptyMap())
        publish(NavigationEvent(ScreenEntry(UUID.randomUUID().toString(), screen), navigationType))
    }

    private fun publish(event: NavigationEvent, owner: NavigationNode? = null) {
        if (event.navigationType == NavigationType.CLEAR_STACK) {
            screens.clear()
            owners.clear()
        }
        screens.add(event.screen)
        owner?.let { owners[event.screen] = it }
        navigationEvents.tryEmit(event)
    }

    /** Ends this router's flow: a sub-router hands [result] to its parent, a root leaves its context. */
    fun finish(result: R) {
        screens.clear()
        owners.clear()
        val parent = parentNode
        if (parent is BaseNavigationRouter<*>) {
            parent.drop(this)
            parent.dispatch(result)
        } else {
            navigationContextSwitcher.currentContext?.let(navigationContextSwitcher::pushContext)
        }
    }

    /** Opens the sign-in flow, which lives in another navigation context. */
    fun startAuthFlow(event: ExternalEvent) {
        deeplinkNavigationRouter.navigate(event)
    }
}
