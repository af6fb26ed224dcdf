package auth

import app.config.ConfigProvider
import interactor.BaseInteractor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import settings.SettingsRepository

/**
 * Settings interactor that reads and writes the app rating request timestamp
 * through the settings repository on the interactor's context.
 */
internal class DefaultSettingsInteractor(
    private val appConfigurationProvider: ConfigProvider, private val settingsRepository: SettingsRepository, dispatcher: CoroutineDispatcher
) : BaseInteractor(dispatcher), SettingsService {

    /**
     * Reads through the interactor's context rather than the caller's.
     */
    override suspend fun getAppRatingLastRequestTimestamp() = withContext(dispatcher) {
        settingsRepository.getAppRatingLastRequestTimestamp()
    }

    /**
     * No timestamp is passed; the repository picks the value it stores.
     */
    override suspend fun setAppRatingLastRequestTimestamp() = withContext(dispatcher) {
        settingsRepository.setAppRatingLastRequestTimestamp()
    }
}
