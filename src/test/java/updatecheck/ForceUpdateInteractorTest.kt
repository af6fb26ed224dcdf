/*
 * Builds ForceUpdateInteractor from the remote value module and a fixed app configuration, in a
 * fresh Koin for each check, with remote values served from a mutable map. It compares the app's
 * version with the remote hard and soft minimums, padding versions to three parts, so 5.0 reads as
 * 5.0.0. The first test wires the whole navigation module with unconfined dispatchers and a
 * lifecycle flow. Setting that flow to FOREGROUND runs the check and hands a start event to the
 * root node of the current context.
 */
package updatecheck

import app.events.testViewModelDependencies
import app.config.AppConfigurationBuilder
import app.config.PackageConfiguration
import app.config.PlatformConfiguration
import app.config.RemoteValueSource
import app.config.TaxonomyConfiguration
import app.config.TenantConfiguration
import app.forceupdate.ForceUpdate
import app.remotevalues.RemoteValueModule
import com.caltano.platform.feature.core.forceudpate.model.ForceUpdateType
import com.caltano.platform.framework.config.Platform
import com.caltano.platform.framework.config.ServiceEnvironment
import analytics.events.DefaultScreenTracker
import analytics.events.ScreenNavigationTracker
import app.di.getSet
import app.di9.Qualifiers
import app.events.ExternalEvent
import app.nav.context.ContextHolder
import app.nav.context.ContextManager
import app.nav.context.NavigationConfig
import app.nav.context.NavigationEvent
import app.nav.context.NavigationNode
import app.nav.context.NavigationResult
import app.nav.context.ScreenEntry
import app.navigation2.NavigationModule
import app.util2.AppLifecycleMonitor
import com.caltano.platform.framework.ui.navigation.NavigationConfiguration
import com.caltano.platform.util.AppLifecycle
import forceupdate.ForceUpdateStartEvent
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner

/** The force-update check the navigation runs on each return to the foreground, as the SDK graph binds it. */
@RunWith(RobolectricTestRunner::class)
class ForceUpdateInteractorTest {
    /**
     * Values the remote source returns; a missing key reads as null, and tests change the map
     * between checks.
     */
    private val remote = mutableMapOf<String, String>()
    private val source = object : RemoteValueSource {
        override fun getString(key: String) = remote[key]
        override fun getInt(key: String): Int? = null
        override fun getBoolean(key: String): Boolean? = null
    }

    private fun appConfig(version: String) = AppConfigurationBuilder(
        PackageConfiguration("Groceries", "app.id", version, 421, false),
        PlatformConfiguration(Platform.Android, "35"),
        TenantConfiguration("site-7", "banner-3", ServiceEnvironment.PPE),
        TaxonomyConfiguration.default(),
    ).build()

    /**
     * Each check builds a new Koin, so it reads the given version and the map as it is now; data
     * is null when no update is asked for.
     */
    private fun check(version: String) = runBlocking {
        koinApplication { modules(RemoteValueModule(source).createModules() + module { single { appConfig(version) } }) }
            .koin.get<ForceUpdateInteractor>().check().data
    }

    /** The root router of the context on top: it records the events handed to it. */
    private class Root : NavigationNode {
        val added = mutableListOf<ExternalEvent>()
        override fun <T : ExternalEvent> navigateTo(destinationClass: KClass<out T>, provider: () -> NavigationNode) {}
        override fun start(event: ExternalEvent) {}
        override fun observeState(): Flow<NavigationEvent> = emptyFlow()
        override fun attachChild(event: ExternalEvent, subContext: NavigationNode) {}
        override fun dispatch(state: NavigationResult) {}
        override fun reset() {}
        override fun addState(event: ExternalEvent) { added += event }
        override fun getChildren(): List<ScreenEntry> = emptyList()
        override fun getParent(): NavigationNode = this
    }

    @Test
    fun backInTheForegroundTheCurrentContextIsAskedToUpdate() {
        // Starts in BACKGROUND so that the change below is a return to the foreground.
        val lifecycle = MutableStateFlow(AppLifecycle.BACKGROUND)
        val root = Root()
        // wallet serves both as the configuration's context and as the holder's context, so
        // createContext and the holder refer to the same one.
        val wallet = object : NavigationConfig {}
        val opened = object : ExternalEvent {}
        // The holder reports opened as the current screen and gives root as its node, so the start
        // event lands in root.added.
        val holder = object : ContextHolder {
            override fun getCurrent() = opened
            override fun hasState(event: ExternalEvent) = event === opened
            override fun getContext() = wallet
            override fun getSubContexts(): () -> NavigationNode = { root }
        }
        val koin = koinApplication {
            modules(NavigationModule(NavigationConfiguration(wallet, emptySet(), emptySet())).createModules() +
                RemoteValueModule(source).createModules() + module {
                // With Unconfined dispatchers the lifecycle change is handled on the thread that
                // sets the flow, so root.added is filled before the next assert.
                single<CoroutineDispatcher>(Qualifiers.uiDispatcherQualifier) { Dispatchers.Unconfined }
                single<CoroutineDispatcher>(Qualifiers.backgroundDispatcherQualifier) { Dispatchers.Unconfined }
                single<ExternalEvent>(Qualifiers.analyticsDispatcherQualifier) { object : ExternalEvent {} }
                single { appConfig("4.2.1") }
                single<analytics.events.Logger> { testViewModelDependencies().logger }
                single<ScreenNavigationTracker> { DefaultScreenTracker() }
                single<AppLifecycleMonitor> { object : AppLifecycleMonitor { override val lifecycle = lifecycle } }
                // createdAtStart builds the holder when Koin starts and adds it to the set of
                // context handlers under the navigation qualifier.
                single(createdAtStart = true) { holder.also { getSet<ContextHolder>(Qualifiers.navigationContextHandlersQualifier).add(it) } }
            })
        }.koin
        val contexts = koin.get<ContextManager>()
        // Creates the wallet context and makes opened its current screen before any lifecycle
        // change.
        contexts.createContext(wallet)
        contexts.switchContext(opened, false)

        // A hard minimum of 5.0 is above 4.2.1, so the event carries 5.0.0 with Hard.
        remote["force_update_hard_update_version"] = "5.0"
        lifecycle.value = AppLifecycle.FOREGROUND
        assertEquals(listOf(ForceUpdateStartEvent(ForceUpdate("5.0.0", ForceUpdateType.Hard))), root.added)
        // once the remote minimum is gone, the next return to the foreground asks for nothing
        remote.clear()
        // Going back to BACKGROUND first makes the next FOREGROUND a new value, because a
        // StateFlow does not emit a value equal to the one it holds.
        lifecycle.value = AppLifecycle.BACKGROUND
        lifecycle.value = AppLifecycle.FOREGROUND
        // Still one event: with no minimum, the check hands nothing over.
        assertEquals(1, root.added.size)
    }

    @Test
    fun anOlderVersionIsAskedToUpdateAHardUpdateFirst() {
        // 4.3 reads as 4.3.0, which is above 4.2.1, so a soft update is asked for.
        remote["force_update_soft_update_version"] = "4.3"
        assertEquals(ForceUpdate("4.3.0", ForceUpdateType.Soft), check("4.2.1"))
        remote["force_update_hard_update_version"] = "4.2.2"
        // With both minimums above 4.2.1 the hard one is chosen, even though the soft one, 4.3.0,
        // is higher.
        assertEquals(ForceUpdate("4.2.2", ForceUpdateType.Hard), check("4.2.1"))
        // only the soft minimum is above this one
        assertEquals(ForceUpdate("4.3.0", ForceUpdateType.Soft), check("4.2.2"))
    }

    @Test
    fun aVersionAtTheMinimumOrNoMinimumAsksForNothing() {
        // The map is empty, so there is no minimum and the result is null.
        assertEquals(null, check("4.2.1"))
        remote["force_update_hard_update_version"] = "4.2.1"
        // A soft minimum that does not parse as a version counts as no minimum, and 4.2.1 equals
        // the hard one.
        remote["force_update_soft_update_version"] = "not a version"
        assertEquals(null, check("4.2.1"))
        // 10.0.0 is above 4.2.1 when compared part by part, although a plain text comparison would
        // put it below.
        assertEquals(null, check("10.0.0"))
    }
}
