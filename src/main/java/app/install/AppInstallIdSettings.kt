/*
 * Persists a single app install identifier in a settings store made by the framework factory; one
 * constant names both that store and the key inside it.
 */
package app.install

import kotlinx.coroutines.CoroutineDispatcher
import settings.BaseSettings
import settings.FrameworkSettings

class AppInstallIdSettings(
    private val coroutineDispatcher: CoroutineDispatcher,
    frameworkSettings: FrameworkSettings,
) : BaseSettings(coroutineDispatcher, frameworkSettings) {

    companion object {
        private const val APP_INSTALLATION_ID_SETTING_KEY = "app-install-id-settings-key"
    }

    override val settings = frameworkSettings
        .settingsFactory()
        .create(APP_INSTALLATION_ID_SETTING_KEY)

    /**
     * Returns null when no identifier has been stored yet.
     */
    fun getAppInstallId(): String? = settings.getStringOrNull(APP_INSTALLATION_ID_SETTING_KEY)

    fun setAppInstallId(appInstallId: String) {
        settings.putString(APP_INSTALLATION_ID_SETTING_KEY, appInstallId)
    }
}
