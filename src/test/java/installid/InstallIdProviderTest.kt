/*
 * Builds an install id provider over the app's key-value settings, with a proxy logger that
 * records events. The first id must be nonempty, and a second provider must read the same id. Only
 * one Generated event may be logged.
 */
package installid

import analytics.events.AnalyticsEvent
import analytics.events.InstallIdEvent
import analytics.events.Logger
import app.analytics2.defaultSettingsFactory
import app.install.AppInstallIdSettings
import com.caltano.platform.framework.data.cache.SwiftlyContextInitializer
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import preferences.KeyValueStore
import settings.FrameworkSettings

/** The app's install id: made once, kept in the app's settings, and the same on every later read. */
@RunWith(RobolectricTestRunner::class)
class InstallIdProviderTest {
    private val events = mutableListOf<AnalyticsEvent>()

    private fun provider(): InstallIdProvider {
        // The settings context is set up before the settings are built; each call to provider()
        // repeats this.
        SwiftlyContextInitializer().create(RuntimeEnvironment.getApplication())
        val settings = AppInstallIdSettings(Dispatchers.IO, object : FrameworkSettings {
            override fun settingsFactory() = KeyValueStore.defaultSettingsFactory()
        })
        // A dynamic proxy stands in for Logger: a logEvent call adds its first argument to events,
        // and every call returns null.
        val logger = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Logger::class.java)) { _, m, args ->
            if (m.name == "logEvent") events += args[0] as AnalyticsEvent
            null
        } as Logger
        return InstallIdProvider(settings, logger)
    }

    @Test
    fun theInstallIdIsMadeOnceAndKept() {
        val first = provider().getInstallId()
        assertNotEquals("", first)
        // A new provider over the same stored settings must return the kept id, so events still
        // holds only the one Generated.
        assertEquals(first, provider().getInstallId())
        assertEquals(listOf<AnalyticsEvent>(InstallIdEvent.Generated), events)
    }
}
