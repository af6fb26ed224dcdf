/*
 * Sets up app analytics once initialize is called. It records whether the app version changed,
 * then logs fixed app properties to the logger. Finally it starts two collectors in a private
 * scope on the background dispatcher. One collector watches app lifecycle values and the other
 * logs a view event for each screen state.
 */
package app.analytics2

import analytics.events.AppEvents
import analytics.events.Logger
import analytics.events.ScreenNavigationTracker
import analytics.events.ScreenState
import analytics.events.ScreenViewEvent
import app.config.ConfigProvider
import app.ui.config.StringProvider
import app.util2.AppLifecycleMonitor
import com.caltano.platform.util.AppLifecycle
import com.caltano.platform.util.theme.DisplayTheme
import com.caltano.platform.util.theme.ThemeTracker
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import preferences.KeyValueStore

/**
 * Coordinates analytics initialization including lifecycle monitoring and screen tracking.
 */
class DefaultAnalyticsCoordinator(
    backgroundCoroutineDispatcher: CoroutineDispatcher,
    private val appConfigurationProvider: ConfigProvider,
    private val swiftlyLogger: Logger,
    private val appLifecycleMonitor: AppLifecycleMonitor,
    private val screenNavigationTracker: ScreenNavigationTracker,
    private val themeTracker: ThemeTracker,
    private val userAgentProvider: StringProvider,
) : BaseAnalyticsCoordinator(), Initializer {
    private var hasEnteredForeground = false
    /**
     * The SupervisorJob keeps a failure in one launched collector from cancelling the other or the
     * scope.
     */
    private val scope = CoroutineScope(backgroundCoroutineDispatcher + SupervisorJob())

    /**
     * The version check and property logging run synchronously on the caller's thread, while the
     * two monitors return right after launching. A second call would log again and start duplicate
     * collectors.
     */
    override fun initialize() {
        checkAppVersionChange()
        sendAppProperties()
        monitorAppLifecycle()
        monitorScreenNames()
    }

    private fun checkAppVersionChange() {
        // Each getApplicationSettings call opens the "application-data" store again through the
        // factory.
        val previousVersion = getApplicationSettings().getStringOrNull("lastAppVersion")
        // On first run the current version is only stored, and no event is logged.
        if (previousVersion == null) {
            getApplicationSettings().putString("lastAppVersion", appConfigurationProvider.packageConfig.versionString)
        } else if (previousVersion != appConfigurationProvider.packageConfig.versionString) {
            getApplicationSettings().putString("lastAppVersion", appConfigurationProvider.packageConfig.versionString)
            swiftlyLogger.logEvent(AppEvents.VERSION_CHANGED)
        }
    }

    private fun sendAppProperties() {
        swiftlyLogger.logProperty("AppVersion", appConfigurationProvider.packageConfig.versionString, false)
        swiftlyLogger.logProperty("AppName", appConfigurationProvider.packageConfig.appName, false)
        swiftlyLogger.logProperty("AppId", appConfigurationProvider.packageConfig.appId, false)
        swiftlyLogger.logProperty("TenantId", appConfigurationProvider.tenantConfig.bannerId, false)
        swiftlyLogger.logProperty("SiteIdentifier", appConfigurationProvider.tenantConfig.siteId, false)
        swiftlyLogger.logProperty("UserAgent", userAgentProvider.value, false)
        // SiteIdentifier and SiteId both carry tenantConfig.siteId.
        swiftlyLogger.logProperty("SiteId", appConfigurationProvider.tenantConfig.siteId, false)
        // This when has no else branch, so it compiles only while Light and Dark cover every
        // DisplayTheme value.
        swiftlyLogger.logProperty("ScreenMode", when (themeTracker.getTheme()) {
            DisplayTheme.Light -> "light"
            DisplayTheme.Dark -> "dark"
        }, false)
    }

    private fun getApplicationSettings(): KeyValueStore {
        return openSettings("application-data")
    }

    private fun monitorAppLifecycle() {
        // collect suspends for as long as the flow keeps emitting, so this coroutine lives until
        // the flow ends or the scope is cancelled.
        scope.launch {
            appLifecycleMonitor.lifecycle.collect(AppLifecycleCollector())
        }
    }

    private fun monitorScreenNames() {
        scope.launch {
            screenNavigationTracker.screenStates.collect(ScreenNameCollector())
        }
    }

    /**
     * It is an inner class so it can write the outer hasEnteredForeground field.
     */
    private inner class AppLifecycleCollector : FlowCollector<AppLifecycle> {
        override suspend fun emit(value: AppLifecycle) {
            handleLifecycle(value)
        }

        private suspend fun handleLifecycle(lifecycle: AppLifecycle) {
            when (lifecycle) {
                // The flag is set on the first FOREGROUND value and never cleared. Other lifecycle
                // values are ignored.
                AppLifecycle.FOREGROUND -> if (!hasEnteredForeground) {
                    hasEnteredForeground = true
                }
                else -> {}
            }
        }
    }

    private inner class ScreenNameCollector : FlowCollector<ScreenState> {
        override suspend fun emit(value: ScreenState) {
            handleNavigation(value)
        }

        private suspend fun handleNavigation(state: ScreenState) {
            // States whose currentScreen is null log nothing.
            if (state.currentScreen != null) {
                // A missing brandLandingPageId gives null. A non-String value makes the cast
                // throw, which ends this collector.
                swiftlyLogger.logEvent(ScreenViewEvent(brandLandingPageId = state.currentScreenAttributes["brandLandingPageId"] as String?))
            }
        }
    }

    companion object
}
