/*
 * Starts a Koin application from the app's module lists plus a test module, then runs its
 * `Initializer` and records what reaches the `Logger`. `start` is called three times in one test,
 * with versions 1.0, 1.0 and 1.1, and `logged` is shared across all three graphs. The assertions
 * therefore count across starts: the app's properties appear at the first start, and
 * `app_version_changed` appears exactly once, after 1.1. The install id from the first graph must
 * match the third. `SwiftlyContextInitializer.create` runs before any graph is built.
 */
package di.modules

import analytics.events.AnalyticsEvent
import analytics.events.DefaultScreenTracker
import analytics.events.Logger
import analytics.events.ScreenNavigationTracker
import app.analytics2.Initializer
import app.config.ConfigProvider
import app.config.PackageConfiguration
import app.config.TenantConfiguration
import app.di11.ModuleProvider
import app.di9.Qualifiers
import app.module.ModuleFactory
import app.ui.config.StringProvider
import app.util2.AppLifecycleMonitor
import com.caltano.platform.framework.config.ServiceEnvironment
import com.caltano.platform.framework.data.cache.SwiftlyContextInitializer
import com.caltano.platform.util.AppLifecycle
import com.caltano.platform.util.theme.DisplayTheme
import com.caltano.platform.util.theme.ThemeTracker
import connectivity.ConnectivityMonitor
import installid.InstallIdSource
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import app.analytics2.defaultSettingsFactory
import preferences.KeyValueStore
import settings.FrameworkSettings

/** The SDK graph's base modules: its initializer logs the app's properties at start, and a changed version once. */
@RunWith(RobolectricTestRunner::class)
class SdkGraphTest {
    /**
     * Holds event names and "key=value" user properties, in arrival order, across every `start`
     * call on this instance.
     */
    private val logged = mutableListOf<String>()

    /**
     * Each call builds a separate `koinApplication` rather than a global one, runs the initializer
     * on it, and returns its `koin`.
     */
    private fun start(version: String) = koinApplication {
        val packageConfiguration = PackageConfiguration("Grocer", "app.grocer", version, 1, false)
        val tenant = TenantConfiguration("site-7", "banner-3", ServiceEnvironment.DEV)
        // The proxy returns the package configuration for `getPackageConfig` and the tenant object
        // for every other method.
        val config = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ConfigProvider::class.java)) { _, m, _ ->
            if (m.name == "getPackageConfig") packageConfiguration else tenant
        } as ConfigProvider
        // The test module comes after the app's own module lists and supplies the dispatchers,
        // config, settings, logger and UI-facing trackers.
        modules(AppModules().modules + ModuleProvider().getModules() + ModuleFactory().createModules() + module {
            // Both dispatchers are Unconfined, so initializer work runs on the test thread before
            // `initialize()` returns.
            single<CoroutineDispatcher>(Qualifiers.backgroundDispatcherQualifier) { Dispatchers.Unconfined }
            single<CoroutineDispatcher>(Qualifiers.analyticsDispatcherQualifier) { Dispatchers.Unconfined }
            single { config }
            // Stored values come from the default key-value settings factory. The version
            // comparison across starts depends on what this storage keeps between graphs.
            single<FrameworkSettings> { object : FrameworkSettings { override fun settingsFactory() = KeyValueStore.defaultSettingsFactory() } }
            single<Logger> {
                object : Logger {
                    override fun breadcrumb(breadcrumb: String) {}
                    override fun startSpan(event: String, identifier: String, properties: Map<String, String>) {}
                    override fun endSpan(event: String, identifier: String, properties: Map<String, String>) {}
                    /**
                     * Only `logEvent` and `setUserProperty` record anything; the other logger
                     * calls are ignored.
                     */
                    override fun logEvent(event: AnalyticsEvent) { logged += event.name }
                    override fun setUserId(userId: String) {}
                    override fun setUserProperty(key: String, value: String, shouldIncludeInAllEvents: Boolean) { logged += "$key=$value" }
                }
            }
            single<AppLifecycleMonitor> { object : AppLifecycleMonitor { override val lifecycle = MutableStateFlow(AppLifecycle.FOREGROUND) } }
            single<ScreenNavigationTracker> { DefaultScreenTracker() }
            // A dark theme is what the expected "ScreenMode=dark" property is built from.
            single<ThemeTracker> { object : ThemeTracker { override fun getTheme() = DisplayTheme.Dark } }
            // This value is the one expected as "UserAgent=Grocer/1".
            single<StringProvider> { object : StringProvider { override fun getValue() = "Grocer/1" } }
            single<ConnectivityMonitor> { object : ConnectivityMonitor { override fun isConnected() = true } }
        })
    }.koin.also { it.get<Initializer>().initialize() }

    @Test
    fun theInitializerLogsTheAppAndOnlyAChangedVersion() {
        // The platform context initializer gets the Robolectric application before any graph
        // starts.
        SwiftlyContextInitializer().create(RuntimeEnvironment.getApplication())
        val first = start("1.0")
        // `containsAll` checks presence only, not order or count.
        assertTrue(logged.containsAll(listOf("AppVersion=1.0", "AppId=app.grocer", "TenantId=banner-3", "SiteId=site-7", "UserAgent=Grocer/1", "ScreenMode=dark")))
        assertFalse("app_version_changed" in logged)
        // A second start with the same version must add no change event.
        start("1.0")
        assertFalse("app_version_changed" in logged)
        // The install id is read from the first graph so the third can be compared with it.
        val installId = first.get<InstallIdSource>().getInstallId()
        val second = start("1.1")
        // Counting over `logged` covers all three starts, so exactly 1 means only the 1.0 to 1.1
        // change logged it.
        assertEquals(1, logged.count { it == "app_version_changed" })
        assertEquals(installId, second.get<InstallIdSource>().getInstallId())
    }
}
