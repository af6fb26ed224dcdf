package authdata

import auth.SettingsService
import outcome.Outcome

/** The app's settings as the settings interactor reads and writes them (written from DefaultSettingsRepository). */
interface SettingsRepository {
    suspend fun getAppRatingLastRequestTimestamp(): Outcome<Long, SettingsService.SettingsError>

    suspend fun setAppRatingLastRequestTimestamp(): Outcome<Unit, SettingsService.SettingsError>
}
